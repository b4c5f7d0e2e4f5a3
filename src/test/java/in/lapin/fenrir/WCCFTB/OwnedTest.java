/*
 * Checks owned-card bookkeeping from three windows and across a restart. The result and team
 * tables' menus mark, unmark and mark all cards. The owned-list window shows the owned cards and
 * removes one. Closing the main window disposes the other windows and writes `own.lst`, which a
 * new controller reads back. The owned list is read through `getHave()`, and `ownedNumbers` sorts
 * the card numbers so comparisons do not depend on list order.
 */
package in.lapin.fenrir.WCCFTB;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

class OwnedTest {

	private static List<String> ownedNumbers(MainControl mcont) {
		return mcont.getHave().stream().map(Player::getNo).sorted().collect(Collectors.toList());
	}

	@Test
	void resultAndTeamMenusMarkAndRemoveOwnedCards() throws Exception {
		MainControl mcont = Frames.fresh();
		Frames.openResult(mcont, () -> {
			Table table = Frames.table(mcont.getRf().shell);
			// Column 1 holds the card number. The row of 001 is found by its number, not by
			// assuming its position.
			table.setSelection(Frames.column(table, 1).indexOf("001"));
			Frames.menu(table, "保有しているカードに設定");
			assertTrue(mcont.isHave(Frames.card(mcont, "001")));
			// Ownership is per card: another card of the same player stays unowned.
			assertFalse(mcont.isHave(Frames.card(mcont, "EXT01")), "another version of the same player");
			Frames.menu(table, "保有しているカードから除外");
			assertFalse(mcont.isHave(Frames.card(mcont, "001")));
			Frames.menu(table, "すべてを保有しているカードに設定");
			// Mark all covers every card in the result window, which `openResult` filled with all
			// 19 shipped cards.
			assertEquals(19, mcont.getHave().size());
		});

		mcont.getHave().clear();
		mcont.setTeamList(Frames.card(mcont, "002"));
		mcont.setTeamList(Frames.card(mcont, "003"));
		Frames.openTeam(mcont, () -> {
			Table table = Frames.table(mcont.getTf().shell);
			// Row 1 is 003, the second card added to the team.
			table.setSelection(1);
			Frames.menu(table, "保有しているカードに設定");
			assertEquals(Arrays.asList("003"), ownedNumbers(mcont));
			Frames.menu(table, "保有しているカードから除外");
			// Unmarking 003 leaves none, and mark all then gives both team cards.
			Frames.menu(table, "すべてを保有しているカードに設定");
			assertEquals(Arrays.asList("002", "003"), ownedNumbers(mcont));
		});
	}

	@Test
	void ownedListWindowListsAndRemovesOwnedCards() throws Exception {
		MainControl mcont = Frames.fresh();
		for (String no : new String[] { "001", "002", "003" }) {
			mcont.getHave().add(Frames.card(mcont, no));
		}
		OwnCardListFrame frame = new OwnCardListFrame();
		mcont.setOclf(frame);
		Frames.whileOpen(() -> frame.open(mcont), () -> {
			Table table = Frames.table(frame.shell);
			assertEquals(Arrays.asList("001", "002", "003"), Frames.column(table, 1));
			table.setSelection(1);
			Frames.menu(table, "保有しているカードから除外");
			assertEquals(Arrays.asList("001", "003"), Frames.column(table, 1));
			assertEquals(Arrays.asList("001", "003"), ownedNumbers(mcont));
		});
	}

	@Test
	void exitClosesTheOtherWindowsAndKeepsOwnedCardsForTheNextStart() throws Exception {
		MainControl mcont = Frames.fresh();
		mcont.getHave().add(Frames.card(mcont, "105"));
		mcont.getHave().add(Frames.card(mcont, "EXT01"));
		MainFrame frame = new MainFrame();
		Frames.whileOpen(frame::open, () -> {
			// The third item of the second menu-bar menu opens the owned list. The nested
			// `whileOpen` lets the inner check run while that window is up.
			MenuItem window = frame.shell.getMenuBar().getItems()[1];
			Frames.whileOpen(() -> Frames.select(window.getMenu().getItems()[2]), () -> {
				Shell owned = Frames.newest();
				frame.shell.close();
				assertTrue(owned.isDisposed());
			});
		});
		// One line is written per owned card.
		assertEquals(2, Files.readAllLines(Paths.get("own.lst")).size());

		// A new start reads own.lst into an empty owned list.
		Field have = MainControl.class.getDeclaredField("have");
		have.setAccessible(true);
		// The owned list is a static field. Setting it to null puts it back to its state before
		// any controller existed.
		have.set(null, null);
		// `ownedNumbers` sorts, so this order does not come from the file.
		assertEquals(Arrays.asList("105", "EXT01"), ownedNumbers(new MainControl()));
	}
}
