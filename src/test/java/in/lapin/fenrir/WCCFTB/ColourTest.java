/*
 * Checks the colours `MainControl` chooses for table cells. It writes `color.inf` with 0 before
 * building the controller, then expects white from `selectColor1` and `selectColor3` and black
 * from `selectColor2` and `selectColor4` for every position and every shipped rarity. After
 * `setUseColor(true)` it checks specific colours, including the cases where one rarity name begins
 * with another. The file is set back to 1 at the end.
 */
package in.lapin.fenrir.WCCFTB;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class ColourTest {

	private static final RGB WHITE = new RGB(255, 255, 255);
	private static final RGB BLACK = new RGB(0, 0, 0);

	@Test
	void colourSettingReadFromColorInfTurnsEveryCellWhiteOnBlack() throws Exception {
		Display display = Frames.display;
		// Written before the controller is built, since the assertion right after construction
		// expects colours to be off.
		Files.write(Paths.get("color.inf"), "0\n".getBytes());
		try {
			MainControl mcont = new MainControl();
			assertFalse(mcont.isUseColor());
			for (String pos : new String[] { "FW", "MF", "DF", "GK" }) {
				assertEquals(WHITE, mcont.selectColor1(pos, display).getRGB(), pos);
				assertEquals(BLACK, mcont.selectColor2(pos, display).getRGB(), pos);
			}
			for (Player vo : mcont.getList()) {
				assertEquals(WHITE, mcont.selectColor3(vo.getRarity(), display).getRGB(), vo.getRarity());
				assertEquals(BLACK, mcont.selectColor4(vo.getRarity(), display).getRGB(), vo.getRarity());
			}

			// With colours on, the rarity checks run in order: ATLE-RE before ATLE, LEOC before LE.
			mcont.setUseColor(true);
			assertEquals(new RGB(255, 0, 0), mcont.selectColor1("FW", display).getRGB());
			assertEquals(new RGB(218, 165, 32), mcont.selectColor4("ATLE-RE", display).getRGB());
			assertEquals(new RGB(255, 215, 0), mcont.selectColor3("ATLE", display).getRGB());
			assertEquals(new RGB(250, 250, 210), mcont.selectColor3("LEOC", display).getRGB());
			assertEquals(new RGB(240, 230, 140), mcont.selectColor3("LE", display).getRGB());
			// A rarity with no colour of its own gets black from `selectColor3`.
			assertEquals(BLACK, mcont.selectColor3("SP", display).getRGB());
		} finally {
			// Runs even when an assertion fails, so controllers built by later tests read 1 from
			// `color.inf`.
			Files.write(Paths.get("color.inf"), "1\n".getBytes());
		}
	}
}
