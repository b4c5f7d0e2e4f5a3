package in.lapin.fenrir.WCCFTB;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class PrintTest {

	@Test
	void printWritesTheTeamCardsThatAreNotOwned() throws Exception {
		MainControl mcont = Frames.fresh();
		for (int i = 0; i < 3; i++) {
			mcont.setTeamList(mcont.getList().get(i));
		}
		mcont.getHave().add(mcont.getList().get(1));
		// The print window closes before its page can bring up the print dialog. Closing asks the
		// page a question and gives up after ten seconds, but only notices at the next event; once
		// in a while the page never answers, so a timer supplies that event.
		Frames.openTeam(mcont, () -> Frames.whileOpen(() -> Frames.menu(Frames.table(mcont.getTf().shell), "非保有カードの印刷"),
				() -> Frames.display.timerExec(11_000, () -> {
				})));
		String page = new String(Files.readAllBytes(Paths.get("printOut.html")), Charset.forName("Shift_JIS"));
		assertTrue(page.contains("<TH WIDTH=200>名前</TH>"));
		assertEquals(3, page.split("<TR>").length - 1);
		assertTrue(page.contains("<TD>" + mcont.getList().get(0).getName() + "</TD>"));
		assertFalse(page.contains("<TD>" + mcont.getList().get(1).getName() + "</TD>"));
		assertTrue(page.contains("<TD>" + mcont.getList().get(2).getName() + "</TD>"));
	}
}
