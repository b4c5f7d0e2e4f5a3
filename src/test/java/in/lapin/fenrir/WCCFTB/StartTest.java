/*
 * Checks start-up: that MainControl reads each data row of wccf_data.csv into a Player whose
 * toString gives the row back, that the team, national, rare and combi KP lists are loaded, and
 * that MainFrame fills its combos from the data. The first test compares the file with the loaded
 * cards field by field. The second builds the main form on the shared display and reads combo
 * items by position.
 */
package in.lapin.fenrir.WCCFTB;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void loadsEveryCardAndTheKpLists() throws Exception {
		MainControl mcont = new MainControl();
		List<String> lines = Files.readAllLines(Paths.get("wccf_data.csv"));
		List<Player> all = mcont.getList();
		// The first line of the file is a header, so there is one card fewer than there are lines.
		assertEquals(lines.size() - 1, all.size());
		// Text values come back as written; blank stats read as 0, a blank total as 100.
		for (int i = 0; i < all.size(); i++) {
			// The -1 limit keeps trailing empty fields, so a row ending in blanks still splits
			// into all 40 columns on both sides.
			String[] expected = lines.get(i + 1).split(",", -1);
			String[] actual = all.get(i).toString().split(",", -1);
			for (int col = 0; col < 40; col++) {
				// Columns 8 to 14 hold the stats and total, whose blanks are rewritten on load; 28
				// and 29 come back in decimal form such as 178.0, so they are checked only through
				// the full rows below.
				if ((col < 8 || col > 14) && col != 28 && col != 29) {
					assertEquals(expected[col], actual[col], "card " + i + " column " + col);
				}
			}
		}
		assertEquals("07-08,001,ヤマト・カケル,日本,アジア,RE,東京ファルコンズ,FW,85,40,75,70,80,65,415,ドリブル,ゴールハンター,"
				+ "スーパーシュート,,,A,B,B,S,K01,,9,1980/01/01,178.0,70.0,右,早熟,2,A,ストライカー,好調,実況A,,,", all.get(0).toString());
		// Card 105 is the row with blank stats; get() fails the test if no such card was loaded.
		Player blank = all.stream().filter(vo -> vo.getNo().equals("105")).findFirst().get();
		assertTrue(blank.toString().startsWith("08-09,105,ダニエル・ヴェルデ,ブラジル,南米,RE,リオ・ウルブズ,DF,0,0,0,0,0,0,100,,"));
		// A blank birth date is kept as null rather than turned into a date.
		assertNull(blank.getBirth_d());

		assertArrayEquals(new String[] { "東京ファルコンズ", "ファルコンズ魂", "速攻", "堅守" }, mcont.getTeamKp().get(0));
		assertArrayEquals(new String[] { "日本", "侍ブルー", "組織力", "粘り" }, mcont.getNationalKp().get(0));
		// Only the row length is checked for the rare and combi lists: 6 and 11 fields.
		assertEquals(6, mcont.getRareKp().get(0).length);
		assertEquals(11, mcont.getCombiKp().get(0).length);
	}

	@Test
	void mainFrameBuildsItsFormFromTheData() {
		MainFrame frame = new MainFrame();
		frame.createContents(Frames.display);
		// Combos are found by their order among the shell's children, so indexes 0, 1, 2, 4, 14
		// and 33 depend on the form's layout.
		List<Combo> combos = Frames.children(frame.shell, Combo.class);
		List<String> versions = Arrays.asList(combos.get(0).getItems());
		assertEquals(Arrays.asList("", "07-08", "07-08 全て", "07-08EX", "08-09", "16-17"), versions);
		assertTrue(Arrays.asList(combos.get(1).getItems()).contains(""));
		assertEquals(Arrays.asList("", "黄金の右足"), Arrays.asList(combos.get(2).getItems()));
		assertEquals(Arrays.asList("", "ファルコンズホットライン"), Arrays.asList(combos.get(4).getItems()));
		// The 0 and 100 that blank stats and totals read as must not be offered as choices.
		assertFalse(Arrays.asList(combos.get(14).getItems()).contains("0"));
		assertFalse(Arrays.asList(combos.get(33).getItems()).contains("100"));
		frame.shell.dispose();
	}
}
