/*
 * Tests building a team of cards: adding from the result window's menu, the return codes of
 * setTeamList and replaceTeamList, swapping a team card from the result menu, and moving and
 * removing rows in the team window. Most checks compare both MainControl's team list and column 1
 * of the team table, which must stay in step. teamNumbers reduces the team to card numbers so
 * lists compare as plain strings.
 */
package in.lapin.fenrir.WCCFTB;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

class TeamTest {

	private static List<String> teamNumbers(MainControl mcont) {
		return mcont.getTeamList().stream().map(Player::getNo).collect(Collectors.toList());
	}

	@Test
	void resultMenuAddsOneCardThenAllThatFit() throws Exception {
		MainControl mcont = Frames.fresh();
		Frames.openResult(mcont, () -> {
			Table table = Frames.table(Frames.newest());
			// Rows are found by card number in column 1 rather than by position, so the test does
			// not depend on the order of the results.
			table.setSelection(Frames.column(table, 1).indexOf("001"));
			Frames.menu(table, "チームに追加");
			assertEquals(Arrays.asList("001"), teamNumbers(mcont));
			// Adding all stops at 16 cards and passes over any card whose name is already in the
			// team.
			Frames.menu(table, "すべてチームに追加");
		});
		// EXT01 shares 001's name; 105 and 201 come after the 16th card.
		List<String> team = teamNumbers(mcont);
		assertEquals(16, team.size());
		assertTrue(!team.contains("EXT01") && !team.contains("105") && !team.contains("201"), team.toString());
	}

	@Test
	void setTeamListRefusesASecondCardOfOneNameAndASeventeenthCard() throws Exception {
		MainControl mcont = Frames.fresh();
		// The codes traced here: 0 when the card is added, 1 when a card of the same name is
		// already in the team, -1 once the team holds 16.
		assertEquals(0, mcont.setTeamList(Frames.card(mcont, "001")));
		assertEquals(1, mcont.setTeamList(Frames.card(mcont, "EXT01")));
		// Cards are tried in list order; a refused card just returns a nonzero code, and the loop
		// goes on until the team is full.
		for (int i = 0; mcont.getTeamList().size() < 16; i++) {
			mcont.setTeamList(mcont.getList().get(i));
		}
		assertEquals(-1, mcont.setTeamList(Frames.card(mcont, "201")));
		// Replacing 002 with EXT01 is refused with 1 because 001, of the same name, is still in
		// the team.
		assertEquals(1, mcont.replaceTeamList(Frames.card(mcont, "002"), Frames.card(mcont, "EXT01")));
	}

	@Test
	void replaceSwapsTheTeamCardForTheSelectedResultAndRedrawsTheTeamWindow() throws Exception {
		MainControl mcont = Frames.fresh();
		// 002 goes in first so that, after 001 is added, the team is [002, 001]; item 1 of the
		// replace submenu is then 001, and swapping it for 101 gives [002, 101].
		mcont.setTeamList(Frames.card(mcont, "002"));
		Frames.openTeam(mcont, () -> Frames.openResult(mcont, () -> {
			Table table = Frames.table(Frames.newest());
			table.setSelection(Frames.column(table, 1).indexOf("001"));
			Frames.menu(table, "チームに追加");
			table.setSelection(Frames.column(table, 1).indexOf("101"));
			// The replace menu lists the team as it is when the menu opens.
			table.getMenu().notifyListeners(SWT.Show, new Event());
			MenuItem replace = Arrays.stream(table.getMenu().getItems()).filter(i -> i.getText().equals("入れ替え")).findFirst().get();
			Frames.select(replace.getMenu().getItems()[1]);
			assertEquals(Arrays.asList("002", "101"), teamNumbers(mcont));
			assertEquals(Arrays.asList("002", "101"), Frames.column(Frames.table(mcont.getTf().shell), 1));
			// A swap marks the data as changed.
			assertTrue(mcont.isChangeData());
		}));
	}

	@Test
	void teamWindowShowsKpNamesMovesAndRemovesCards() throws Exception {
		MainControl mcont = Frames.fresh();
		for (String no : new String[] { "EXT01", "002", "003" }) {
			mcont.setTeamList(Frames.card(mcont, no));
		}
		Frames.openTeam(mcont, () -> {
			Shell shell = mcont.getTf().shell;
			Table table = Frames.table(shell);
			// Column 15 shows each card's KP name, with "(コンビ)" marking a combo KP; 003 has none,
			// so its cell is empty.
			assertEquals(Arrays.asList("黄金の右足", "ファルコンズホットライン(コンビ)", ""), Frames.column(table, 15));

			// ▲ on the top row changes nothing; ▼ then moves the row down, and the selection
			// follows it to index 1.
			table.setSelection(0);
			Frames.select(Frames.button(shell, "▲"));
			assertEquals(Arrays.asList("EXT01", "002", "003"), teamNumbers(mcont));
			Frames.select(Frames.button(shell, "▼"));
			assertEquals(Arrays.asList("002", "EXT01", "003"), Frames.column(table, 1));
			assertEquals(1, table.getSelectionIndex());
			// ▼ on the last row changes nothing, while ▲ swaps that row with the one above.
			table.setSelection(2);
			Frames.select(Frames.button(shell, "▼"));
			assertEquals(Arrays.asList("002", "EXT01", "003"), teamNumbers(mcont));
			Frames.select(Frames.button(shell, "▲"));
			assertEquals(Arrays.asList("002", "003", "EXT01"), teamNumbers(mcont));

			table.setSelection(0);
			Frames.menu(table, "チームから削除");
			assertEquals(Arrays.asList("003", "EXT01"), Frames.column(table, 1));
			// A KP is set just before clearing, to show that すべて削除 also empties KP1 to KP3.
			mcont.setKp1("侍ブルー");
			Frames.menu(table, "すべて削除");
			assertEquals(0, table.getItemCount());
			assertEquals("", mcont.getKp1() + mcont.getKp2() + mcont.getKp3());
		});
	}
}
