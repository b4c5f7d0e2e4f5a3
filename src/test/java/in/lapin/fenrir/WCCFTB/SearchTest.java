/*
 * Runs searches through the main window's form without its event loop. Each test builds the form
 * and disposes it afterwards. `search` presses クリア, applies criteria given as pairs, presses 検索
 * and reads the NO column from the result window, which `whileOpen` then closes. The combo
 * constants are positions in the form's creation order, so they break if combos are added or
 * reordered.
 */
package in.lapin.fenrir.WCCFTB;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SearchTest {

	// Indexes of the main window's combos, in the order the form creates them.
	private static final int VERSION = 0, RARE_KP = 2, COMBI_KP = 4, RARITY = 7, TEAM = 9, OFF = 14, OFF_COND = 15,
			HEIGHT_COND = 32, GENE = 36;

	private MainFrame frame;
	private List<Combo> combos;

	@BeforeEach
	void openForm() throws Exception {
		// Called for its side effect: it empties the shared team and owned lists before the form
		// is built.
		Frames.fresh();
		frame = Frames.mainFrame();
		combos = Frames.children(frame.shell, Combo.class);
	}

	@AfterEach
	void closeForm() {
		// With no event loop running, nothing else closes the form's shell.
		frame.shell.dispose();
	}

	/**
	 * Clears the form, sets each criterion given (a combo index and its item, a text field and its
	 * text, or a check box and "1"), clicks 検索 and returns the NO column.
	 */
	private List<String> search(Object... criteria) {
		// Each search starts from an empty form, so criteria from an earlier call never carry
		// over.
		Frames.select(Frames.button(frame.shell, "クリア"));
		// Criteria come in pairs. The first element decides the kind: a `Text`, a `Button`, or
		// else an `Integer` combo index.
		for (int i = 0; i < criteria.length; i += 2) {
			if (criteria[i] instanceof Text) {
				((Text) criteria[i]).setText((String) criteria[i + 1]);
			} else if (criteria[i] instanceof Button) {
				((Button) criteria[i]).setSelection(true);
				// `setSelection` alone fires no event, so the listeners are notified by hand. The
				// paired value is not used for check boxes.
				Frames.select((Button) criteria[i]);
			} else {
				Frames.choose(combos.get((Integer) criteria[i]), (String) criteria[i + 1]);
			}
		}
		List<String> numbers = new ArrayList<>();
		// 検索 opens the result window. The newest shell is that window, and its table is read
		// before `whileOpen` closes it.
		Frames.whileOpen(() -> Frames.select(Frames.button(frame.shell, "検索")),
				() -> numbers.addAll(Frames.column(Frames.table(Frames.newest()), 1)));
		return numbers;
	}

	@Test
	void blankCriteriaListEveryCardByVersionDescendingThenNumber() {
		// All 19 shipped cards appear when no criterion is set.
		assertEquals(Arrays.asList("201", "101", "102", "103", "104", "105", "EXT01", "EXT02", "EXT03", "001", "002",
				"003", "004", "005", "006", "007", "008", "009", "010"), search());
	}

	@Test
	void clearEmptiesEveryCriterion() {
		Frames.choose(combos.get(RARITY), "黒");
		Frames.choose(combos.get(OFF), "40");
		Frames.children(frame.shell, Text.class).forEach(text -> text.setText("1"));
		Frames.select(Frames.button(frame.shell, "クリア"));
		// The message shows the combo's items, so a failure identifies which combo kept its text.
		combos.forEach(combo -> assertEquals("", combo.getText(), Arrays.toString(combo.getItems())));
		Frames.children(frame.shell, Text.class).forEach(text -> assertEquals("", text.getText()));
	}

	@Test
	void rarityGroups() {
		assertEquals(Arrays.asList("201", "104", "105", "EXT01", "001", "002", "003", "004", "009", "010"), search(RARITY, "白"));
		assertEquals(Arrays.asList("201", "003", "004"), search(RARITY, "白（レア）"));
		assertEquals(Arrays.asList("EXT02", "005"), search(RARITY, "黒"));
		assertEquals(Arrays.asList("201", "101", "102", "103", "EXT03", "006", "007", "008"), search(RARITY, "レア"));
		assertEquals(Arrays.asList("EXT01", "EXT02", "EXT03"), search(RARITY, "EXTRA"));
		assertEquals(Arrays.asList("EXT01"), search(RARITY, "白EXTRA"));
		assertEquals(Arrays.asList("EXT02"), search(RARITY, "黒EXTRA"));
		assertEquals(Arrays.asList("EXT03"), search(RARITY, "レアEXTRA"));
		assertEquals(Arrays.asList("101"), search(RARITY, "LEOC"));
	}

	@Test
	void statAndHeightComparisons() {
		// Under 以下 a blank stat, read as 0, never passes.
		assertEquals(Arrays.asList("003", "004", "009", "010"), search(OFF, "40", OFF_COND, "以下"));
		assertEquals(Arrays.asList("EXT01", "EXT03"), search(OFF, "92", OFF_COND, "以上"));
		assertEquals(Arrays.asList("201", "002"), search(OFF, "70", OFF_COND, "等しい"));
		// Text field 1 is the height field.
		Text height = Frames.children(frame.shell, Text.class).get(1);
		assertEquals(Arrays.asList("201", "007"), search(height, "171", HEIGHT_COND, "以下"));
		assertEquals(Arrays.asList("004", "008"), search(height, "188", HEIGHT_COND, "以上"));
		assertEquals(Arrays.asList("EXT01", "001"), search(height, "178", HEIGHT_COND, "等しい"));
	}

	@Test
	void versionClubAndKpFilters() {
		assertEquals(Arrays.asList("EXT01", "EXT02", "EXT03", "001", "002", "003", "004", "005", "006", "007", "008", "009", "010"),
				search(VERSION, "07-08 全て"));
		assertEquals(Arrays.asList("EXT01", "EXT02", "001", "002", "003", "004", "005", "006", "007", "008", "009", "010"),
				search(TEAM, "東京ファルコンズ"));
		Button oldclub = Frames.button(frame.shell, "過去在籍");
		List<String> withFormer = search(TEAM, "東京ファルコンズ", oldclub, "1");
		// Ticking 過去在籍 adds 101, a former player, at the front, making 13 cards instead of 12.
		assertEquals("101", withFormer.get(0), "a former player of the team");
		assertEquals(13, withFormer.size());
		// クリア unchecks the box, and the search leaves former players out again.
		assertEquals(12, search(TEAM, "東京ファルコンズ").size());
		assertEquals(Arrays.asList("EXT01"), search(RARE_KP, "黄金の右足"));
		assertEquals(Arrays.asList("001", "002"), search(COMBI_KP, "ファルコンズホットライン"));
	}

	@Test
	void generationRangeIncludesItsFirstAndLastDay() {
		// 001 and EXT01 are born 1980/01/01, 002 on 1989/12/31; 105 has no birth date.
		assertEquals(Arrays.asList("101", "EXT01", "EXT02", "001", "002", "003", "006", "007", "008", "009", "010"),
				search(GENE, "1980～1989"));
	}
}
