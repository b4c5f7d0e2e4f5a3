package in.lapin.fenrir.WCCFTB;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SearchTest {

	// Indexes of the main window's combos, in the order the form creates them.
	private static final int GENE = 36;

	private MainFrame frame;
	private List<Combo> combos;

	@BeforeEach
	void openForm() throws Exception {
		Frames.fresh();
		frame = Frames.mainFrame();
		combos = Frames.children(frame.shell, Combo.class);
	}

	@AfterEach
	void closeForm() {
		frame.shell.dispose();
	}

	/** Clicks 検索 and returns the NO column of the result window. */
	private List<String> search() {
		List<String> numbers = new ArrayList<>();
		Frames.whileOpen(() -> Frames.select(Frames.button(frame.shell, "検索")),
				() -> numbers.addAll(Frames.column(Frames.table(Frames.newest()), 1)));
		return numbers;
	}

	@Test
	void blankCriteriaListEveryCardIncludingOneWithNoBirthDate() {
		List<String> numbers = search();
		assertEquals(19, numbers.size());
		assertTrue(numbers.contains("105"));
	}

	@Test
	void generationRangeIncludesItsFirstAndLastDay() {
		Frames.choose(combos.get(GENE), "1980～1989");
		List<String> numbers = search();
		assertTrue(numbers.contains("001"), "born 1980/01/01");
		assertTrue(numbers.contains("002"), "born 1989/12/31");
		assertFalse(numbers.contains("105"), "no birth date");
	}
}
