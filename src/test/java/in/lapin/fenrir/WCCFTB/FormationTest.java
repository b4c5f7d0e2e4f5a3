/*
 * Drives the formation window through the `Frames` helpers. It covers dragging team cards onto
 * slots, swapping and deleting them, and moving one with two double-clicks. It checks that every
 * formation places ten labels where the controller says, that the KP choices follow the team, and
 * the cost and category texts. `slot` finds a slot label by its data tag, and `stored` asks the
 * controller where that slot belongs. Each check runs inside the window's own event loop through
 * `openFormation`.
 */
package in.lapin.fenrir.WCCFTB;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class FormationTest {

	/**
	 * Searches the canvas's labels first, then the shell's own, and matches on the data tag
	 * `label_n`, not on the text, which changes with the card. `get()` throws when no label
	 * carries the tag.
	 */
	static Label slot(Shell shell, int n) {
		List<Label> labels = Frames.children(Frames.children(shell, Canvas.class).get(0), Label.class);
		labels.addAll(Frames.children(shell, Label.class));
		return labels.stream().filter(label -> ("label_" + n).equals(label.getData())).findFirst().get();
	}

	/** Where mcont would put a label of slot n. */
	static Point stored(MainControl mcont, Shell shell, int n) {
		// A throwaway label with the same tag receives the position `getFormationLabelXY` gives
		// it. It is disposed at once so that later child lookups see only the frame's own labels.
		Label probe = new Label(shell, SWT.NONE);
		probe.setData("label_" + n);
		mcont.getFormationLabelXY(probe);
		Point point = new Point(probe.getBounds().x, probe.getBounds().y);
		probe.dispose();
		return point;
	}

	static void doubleClick(Label label) {
		label.notifyListeners(SWT.MouseDoubleClick, new Event());
	}

	static void openFormation(MainControl mcont, Frames.Check check) {
		FormationFrame frame = new FormationFrame();
		// Registered before `open` so that `mcont.getFf()` returns this frame inside the check.
		mcont.setFf(frame);
		Frames.whileOpen(() -> frame.open(mcont), check);
	}

	@Test
	void teamCardsAreDraggedSwappedDeletedAndMoved() throws Exception {
		MainControl mcont = Frames.fresh();
		mcont.setTeamList(Frames.card(mcont, "001"));
		mcont.setTeamList(Frames.card(mcont, "002"));
		// The formation window opens inside the team window's check, so both are up and the team
		// table can serve as the drag source.
		Frames.openTeam(mcont, () -> openFormation(mcont, () -> {
			Shell shell = Frames.newest();
			Table table = Frames.table(mcont.getTf().shell);
			for (int row = 0; row < 2; row++) {
				// Rows 0 and 1 of the team table go to slots 1 and 2.
				table.setSelection(row);
				Frames.dragAndDrop(table, slot(shell, row + 1));
			}
			assertSame(mcont.getTeamList().get(0), mcont.getPlayer(slot(shell, 1)));
			assertTrue(slot(shell, 2).getText().contains("ミナト・ソウタ"));

			// Dropping slot 1 onto slot 2 swaps their cards, as the next two assertions show.
			Frames.dragAndDrop(slot(shell, 1), slot(shell, 2));
			assertSame(mcont.getTeamList().get(1), mcont.getPlayer(slot(shell, 1)));
			assertSame(mcont.getTeamList().get(0), mcont.getPlayer(slot(shell, 2)));

			// Deleting clears both the card behind the slot and its text.
			Frames.menu(slot(shell, 2), "削除");
			assertNull(mcont.getPlayer(slot(shell, 2)));
			assertEquals("", slot(shell, 2).getText());

			// A double-click picks a card up, the pointer carries it and a second double-click puts it
			// down, here landing on another card, which stays where it was.
			Point first = stored(mcont, shell, 1);
			doubleClick(slot(shell, 3));
			// Picking a card up by hand switches the formation combo to UserSet.
			assertEquals("UserSet", Frames.children(shell, Combo.class).get(0).getText());
			Event move = new Event();
			move.x = 123;
			move.y = 234;
			// The mouse move at (123, 234) is sent to the canvas. That is where slot 3 must end up
			// after the second double-click.
			Frames.children(shell, Canvas.class).get(0).notifyListeners(SWT.MouseMove, move);
			doubleClick(slot(shell, 1));
			assertEquals(new Point(123, 234), stored(mcont, shell, 3));
			assertEquals(first, stored(mcont, shell, 1));
			assertEquals("UserSet", mcont.getFormation());
			// A manual move marks the data as changed.
			assertTrue(mcont.isChangeData());
		}));
	}

	@Test
	void everyFormationPlacesTenLabelsAndStoresTheirPositions() throws Exception {
		MainControl mcont = Frames.fresh();
		openFormation(mcont, () -> {
			Shell shell = Frames.newest();
			Combo combo = Frames.children(shell, Combo.class).get(0);
			// Fourteen formations are offered. Each is chosen in turn and must also become
			// `mcont`'s formation.
			assertEquals(14, combo.getItemCount());
			for (String formation : combo.getItems()) {
				Frames.choose(combo, formation);
				assertEquals(formation, mcont.getFormation());
				Set<Point> places = new HashSet<>();
				for (int n = 1; n <= 10; n++) {
					Point place = new Point(slot(shell, n).getBounds().x, slot(shell, n).getBounds().y);
					assertEquals(place, stored(mcont, shell, n), formation + " label_" + n);
					places.add(place);
				}
				// Ten distinct points in the set means no two labels of a formation share a
				// position.
				assertEquals(10, places.size(), formation);
			}
		});
	}

	@Test
	void kpChoicesFollowTheTeam() throws Exception {
		MainControl mcont = Frames.fresh();
		mcont.setTeamList(Frames.card(mcont, "001"));
		mcont.setTeamList(Frames.card(mcont, "104"));
		openFormation(mcont, () -> {
			FormationFrame frame = mcont.getFf();
			// Combo 0 is the formation. Indexes 1 to 3, taken by `subList(1, 4)`, are the three KP
			// combos.
			List<Combo> kp = Frames.children(frame.shell, Combo.class).subList(1, 4);
			// One country across two teams: its national KP, no team KP, and no combination
			// while only one of its two cards is in the team.
			List<String> offered = Arrays.asList(kp.get(0).getItems());
			assertTrue(offered.contains("侍ブルー"), offered.toString());
			assertFalse(offered.contains("ファルコンズ魂") || offered.contains("ファルコンズホットライン"), offered.toString());
			Frames.choose(kp.get(0), "侍ブルー");
			// Choosing this national KP fills the second combo with 組織力 on its own.
			assertEquals("組織力", kp.get(1).getText());

			mcont.removeTeamList(Frames.card(mcont, "104"));
			mcont.setTeamList(Frames.card(mcont, "002"));
			// After the team changes, `displayData` rebuilds the KP choices. Both cards of the
			// combination are now in the team.
			frame.displayData();
			offered = Arrays.asList(kp.get(0).getItems());
			assertTrue(offered.containsAll(Arrays.asList("ファルコンズ魂", "侍ブルー", "ファルコンズホットライン")), offered.toString());
			Frames.choose(kp.get(0), "ファルコンズ魂");
			assertEquals(Arrays.asList("速攻", "堅守"), Arrays.asList(kp.get(1).getText(), kp.get(2).getText()));
			// A team KP fixes the other two KPs to 速攻 and 堅守 and disables their combos.
			assertFalse(kp.get(1).getEnabled() || kp.get(2).getEnabled());
			assertEquals(Arrays.asList("ファルコンズ魂", "速攻", "堅守"), Arrays.asList(mcont.getKp1(), mcont.getKp2(), mcont.getKp3()));

			// Leaving the team KP for an ordinary one frees the two it had fixed, on screen and in mcont.
			Frames.choose(kp.get(0), "ゴールハンター");
			assertTrue(kp.get(1).getEnabled());
			assertEquals("", kp.get(1).getText());
			assertEquals(Arrays.asList("ゴールハンター", "", ""), Arrays.asList(mcont.getKp1(), mcont.getKp2(), mcont.getKp3()));
		});
	}

	/** Opens the formation window on a team of the given rarities, each card worth 400, and reads cost and category. */
	private static List<String> costAndCategory(String... rarities) throws Exception {
		// Each card is made from scratch rather than taken from the list. The text before a space
		// is its rarity and the text after it is its version, so "YGS 16-17" gives rarity YGS and
		// version 16-17, and "RE" gives an empty version.
		MainControl mcont = Frames.fresh();
		for (String rarity : rarities) {
			Player vo = new Player();
			vo.setRarity(rarity.split(" ")[0]);
			vo.setVer(rarity.contains(" ") ? rarity.split(" ")[1] : "");
			vo.setTotal(400);
			// Cards are added straight to the team list. The first text field shows the cost and
			// the second the category.
			mcont.getTeamList().add(vo);
		}
		String[] read = new String[2];
		openFormation(mcont, () -> {
			List<Text> texts = Frames.children(Frames.newest(), Text.class);
			read[0] = texts.get(0).getText();
			read[1] = texts.get(1).getText();
		});
		return Arrays.asList(read);
	}

	private static String[] cards(int count, String rarity) {
		String[] cards = new String[count];
		Arrays.fill(cards, rarity);
		return cards;
	}

	private static String[] join(String[]... parts) {
		// Flattens the groups in order, so `join(cards(15, "RE"), cards(1, "LE"))` is 16 names.
		return Arrays.stream(parts).flatMap(Arrays::stream).toArray(String[]::new);
	}

	@Test
	void costSumsTheTotalsAndCategoryCountsTheRarities() throws Exception {
		// An empty team costs 0 and has no category.
		assertEquals(Arrays.asList("0", ""), costAndCategory());
		// Sixteen cards at 400 each give 6400 every time, so only the mix changes the category:
		// five LE gives U-5, six gives FREE, and the YGS card's version decides between R and U-5.
		assertEquals(Arrays.asList("6400", "R"), costAndCategory(join(cards(15, "RE"), cards(1, "YGS 16-17"))));
		assertEquals(Arrays.asList("6400", "U-5"), costAndCategory(join(cards(11, "RE"), cards(5, "LE"))));
		assertEquals(Arrays.asList("6400", "FREE"), costAndCategory(join(cards(10, "RE"), cards(6, "LE"))));
		assertEquals(Arrays.asList("6400", "U-5R"), costAndCategory(join(cards(6, "RE"), cards(5, "SP"), cards(5, "LE"))));
		assertEquals(Arrays.asList("6400", "U-5"), costAndCategory(join(cards(15, "RE"), cards(1, "YGS 15-16"))));
	}
}
