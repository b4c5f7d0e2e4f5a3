/*
 * Opens the single-card window from a result row and checks what it shows. It runs a main-window
 * search, marks 102 as owned and double-clicks its row. It then reads the caption and value pairs,
 * runs the team quick search into the same result table, and double-clicks another row to confirm
 * the open window switches cards. The main form is built without an event loop and disposed at the
 * end.
 */
package in.lapin.fenrir.WCCFTB;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

class SingleCardFrameTest {

	/** Each caption and the value shown beside it. */
	private static Map<String, String> shown(Shell shell) {
		// Captions are created just before their value labels, so children alternate caption,
		// value. This includes 保有 and its status label.
		List<Label> labels = Frames.children(shell, Label.class);
		Map<String, String> map = new HashMap<>();
		// The bound i + 1 < size stops a trailing odd label from being read past the end.
		for (int i = 0; i + 1 < labels.size(); i += 2) {
			map.put(labels.get(i).getText(), labels.get(i + 1).getText());
		}
		return map;
	}

	@Test
	void doubleClickShowsTheCardAndItsQuickSearchFillsTheResultWindow() throws Exception {
		Frames.fresh();
		MainFrame frame = Frames.mainFrame();
		Frames.whileOpen(() -> Frames.select(Frames.button(frame.shell, "検索")), () -> {
			Table result = Frames.table(Frames.newest());
			int row = Frames.column(result, 1).indexOf("102");
			result.setSelection(row);
			// Marked before the double-click so that the single-card window shows 保有.
			Frames.menu(result, "保有しているカードに設定");
			Frames.whileOpen(() -> Frames.doubleClick(result, row), () -> {
				Shell single = Frames.newest();
				Map<String, String> values = shown(single);
				assertEquals("ペドロ・ソラール", values.get("名前"));
				assertEquals("1979/10/10", values.get("生年月日"));
				assertEquals("173.0", values.get("身長"));
				assertEquals("保有", values.get("保有"));
				Frames.select(Frames.button(single, "チーム名簡易検索"));
				// The quick search refills the same result table that the window was opened from.
				assertEquals(Arrays.asList("101", "102", "105", "EXT03"), Frames.column(result, 1));

				// A later double-click shows the new card in the same window; with no birth date
				// the generation search cannot run.
				Frames.doubleClick(result, Frames.column(result, 1).indexOf("105"));
				assertEquals("ダニエル・ヴェルデ", shown(single).get("名前"));
				assertEquals("非保有", shown(single).get("保有"));
				// Card 105 has no birth date, so the generation search button is disabled.
				assertFalse(Frames.button(single, "同年代簡易検索").getEnabled());
			});
		});
		// Disposed here because `mainFrame` built the shell without starting its event loop.
		frame.shell.dispose();
	}
}
