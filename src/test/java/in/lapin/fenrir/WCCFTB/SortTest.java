/*
 * Checks that clicking a column header in the result window or the owned-card list reorders the
 * rows, by comparing a column's text after each click with a sorted copy of that same text. The
 * two header tests share checkHeaderClicks, which needs repeated clicks on one column to flip the
 * direction; the third test checks column 15 alone. Each test starts from Frames.fresh() and runs
 * its checks while the window is open.
 */
package in.lapin.fenrir.WCCFTB;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

class SortTest {

	/**
	 * Sorts a new list through a stream, so the text read from the table is left as it was and can
	 * be compared with the sorted version.
	 */
	private static List<String> sorted(List<String> values, Comparator<String> order) {
		return values.stream().sorted(order).collect(Collectors.toList());
	}

	/** Name ascending, name descending, then OFF ascending by number (0 shows blank). */
	private static void checkHeaderClicks(Table table) {
		Frames.select(table.getColumn(2));
		assertEquals(sorted(Frames.column(table, 2), Comparator.naturalOrder()), Frames.column(table, 2));
		// The second click on the same header must reverse the order, so this check depends on the
		// click just before it.
		Frames.select(table.getColumn(2));
		assertEquals(sorted(Frames.column(table, 2), Collections.reverseOrder()), Frames.column(table, 2));
		Frames.select(table.getColumn(7));
		// Blank cells count as 0, so "", "3", "12" stays in that order; comparing the text instead
		// would put "12" before "3".
		Comparator<String> number = Comparator.comparingInt(s -> s.isEmpty() ? 0 : Integer.parseInt(s));
		assertEquals(sorted(Frames.column(table, 7), number), Frames.column(table, 7));
	}

	@Test
	void resultHeadersSortAscendingThenDescending() throws Exception {
		MainControl mcont = Frames.fresh();
		Frames.openResult(mcont, () -> checkHeaderClicks(Frames.table(mcont.getRf().shell)));
	}

	@Test
	void ownedListHeadersSortAscendingThenDescending() throws Exception {
		MainControl mcont = Frames.fresh();
		// Every card is marked as owned so the owned-list table has rows to sort.
		mcont.getHave().addAll(mcont.getList());
		OwnCardListFrame frame = new OwnCardListFrame();
		mcont.setOclf(frame);
		Frames.whileOpen(() -> frame.open(mcont), () -> checkHeaderClicks(Frames.table(frame.shell)));
	}

	@Test
	void skillHeaderSortsTheResultBySkill() throws Exception {
		MainControl mcont = Frames.fresh();
		Frames.openResult(mcont, () -> {
			Table table = Frames.table(mcont.getRf().shell);
			Frames.select(table.getColumn(15));
			assertEquals(sorted(Frames.column(table, 15), Comparator.naturalOrder()), Frames.column(table, 15));
		});
	}
}
