/*
 * Builds and runs a desktop window for arranging sixteen player cards: ten on a pitch canvas
 * placed by the chosen formation, one fixed card below them, and five in a right-hand column, plus
 * three linked kp selectors and two text boxes for total cost and category. All player, formation,
 * position and kp state lives in the MainControl passed to open; the window reads it while
 * building, writes back on every selection, drop, delete and move, and re-reads it through
 * displayData. open must be called first: it builds every widget in createContents, then blocks in
 * the event loop until the shell is disposed. Cards swap by drag and drop, carrying the dragged
 * card and player through mcont rather than through the transfer data. Cards 1 to 10 can also be
 * moved freely by double-clicking, which switches the formation to UserSet.
 */
package in.lapin.fenrir.WCCFTB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class FormationFrame {

	/**
	 * Size in pixels of every card label; each formation layout and the drag-follow in the mouse
	 * listener use it, so a card always spans 150 by 70 from its top-left corner.
	 */
	private static final int card_width = 150;
	private static final int card_height = 70;

	/**
	 * Formation names, used both as combo items and as the keys formationChange compares to pick a
	 * layout; UserSet is the one formation whose positions are not fixed coordinates but go
	 * through mcont.getFormationLabelXY.
	 */
	private static final String Formation_3_4_3 = "3-4-3";
	private static final String Formation_3_2_3_2 = "3-2-3-2";
	private static final String Formation_3_3_2_2 = "3-3-2-2";
	private static final String Formation_3_6_1 = "3-6-1";
	private static final String Formation_4_1_2_3 = "4-1-2-3";
	private static final String Formation_4_2_1_3 = "4-2-1-3";
	private static final String Formation_4_4_2_F = "4-4-2(Flat)";
	private static final String Formation_4_4_2_D = "4-4-2(Diamond)";
	private static final String Formation_4_4_2_B = "4-4-2(Box)";
	private static final String Formation_4_3_1_2 = "4-3-1-2";
	private static final String Formation_4_5_1 = "4-5-1";
	private static final String Formation_5_2_3 = "5-2-3";
	private static final String Formation_5_3_2 = "5-3-2";
	private static final String Formation_5_4_1 = "5-4-1";
	private static final String Formation_UserSet = "UserSet";

	/**
	 * Returned by open; nothing in this class assigns it.
	 */
	private Object result;

	private Display display;
	protected Shell shell;
	/**
	 * Card picked up by the first double-click and moved by the canvas mouse listener until the
	 * second double-click puts it down.
	 */
	private Label labelTarget;
	private Combo combo;
	private Combo combo_1;
	private Combo combo_2;
	private Combo combo_3;
	private Label label_1;
	private Label label_2;
	private Label label_3;
	private Label label_4;
	private Label label_5;
	private Label label_6;
	private Label label_7;
	private Label label_8;
	private Label label_9;
	private Label label_10;
	private Label label_11;
	private Label label_12;
	private Label label_13;
	private Label label_14;
	private Label label_15;
	private Label label_16;

	private MainControl mcont = null;
	/**
	 * True between the two double-clicks of a free move; while set, canvas mouse motion moves
	 * labelTarget and records the pointer in xx and yy.
	 */
	private boolean dragF = false;
	private int xx;
	private int yy;
	/**
	 * Last value of combo_1 seen by its listener, compared with tKp and nKp to tell whether the
	 * user is leaving a kp that had forced combo_2 and combo_3.
	 */
	private String oldKp1 = "";
	/**
	 * Kp names found by setTeamKp and setNationalKp; each is written only there and keeps its
	 * earlier value when no row matches.
	 */
	private String tKp = "";
	private String nKp = "";
	private Text cost;
	private Text cat;

	/**
	 * Open the window.
	 * @wbp.parser.entryPoint
	 */
	public Object open(MainControl mcont) {
		// Stored before createContents because the widget builders and every listener read and
		// write state through mcont.
		this.mcont = mcont;

		// Builds the widgets, shows the shell, then runs the SWT dispatch loop here, so open
		// returns only after the shell is disposed and must run on the thread that owns the
		// default display.
		display = Display.getDefault();
		createContents(display);
		shell.open();
		shell.layout();
		// When the user closes the window, mcont.setFf receives null before the shell is disposed.
		shell.addShellListener(new ShellAdapter() {
			@Override
			public void shellClosed(ShellEvent e) {
				mcont.setFf(null);
			}
		});
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	public void close() {
		// Closing a disposed shell would raise an SWT error, so a second close, or one after the
		// user closed the window, does nothing.
		if (!shell.isDisposed()) {
			shell.close();
		}
	}

	/**
	 * Create contents of the window.
	 */
	private void createContents(Display display) {
		// Fixed-size window without resize: the canvas fills x 0 to 745 and the controls sit in a
		// column from x 775.
		shell = new Shell(display, SWT.CLOSE | SWT.MIN | SWT.TITLE);
		shell.setSize(1024, 700);
		shell.setText("WCCF Team Builder");

		combo = new Combo(shell, SWT.READ_ONLY);
		// Picking a preset stores the name in mcont first, then lays out cards 1 to 10 and hands
		// their new bounds back to mcont through formationChange.
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				mcont.setFormation(combo.getText());
				formationChange(combo.getText());
			}
		});
		// Keeps UserSet listed only while it is the current text: choosing any preset removes it,
		// so it can reappear only through a double-click move or when mcont already holds UserSet
		// at startup.
		combo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!Formation_UserSet.equals(combo.getText())) {
					if (Arrays.stream(combo.getItems()).anyMatch(p -> p.equals(Formation_UserSet))) {
						combo.remove(Formation_UserSet);
					}
				}
			}
		});
		combo.setBounds(775, 10, 170, 30);
		combo.add(Formation_3_4_3);
		combo.add(Formation_3_2_3_2);
		combo.add(Formation_3_3_2_2);
		combo.add(Formation_3_6_1);
		combo.add(Formation_4_1_2_3);
		combo.add(Formation_4_2_1_3);
		combo.add(Formation_4_4_2_F);
		combo.add(Formation_4_4_2_D);
		combo.add(Formation_4_4_2_B);
		combo.add(Formation_4_3_1_2);
		combo.add(Formation_4_5_1);
		combo.add(Formation_5_2_3);
		combo.add(Formation_5_3_2);
		combo.add(Formation_5_4_1);
		// A read-only combo accepts setText only for an existing item, so UserSet must be added
		// before the setText below when mcont already holds it.
		if (Formation_UserSet.equals(mcont.getFormation())) {
			combo.add(Formation_UserSet);
		}
		combo.setText(mcont.getFormation());

		// Cards 1 to 11 are children of this canvas, so their bounds are canvas coordinates; cards
		// 12 to 16 sit on the shell in the right-hand column.
		Canvas canvas = new Canvas(shell, SWT.NONE);
		canvas.setBounds(0, 0, 745, 700);
		canvas.addMouseMoveListener(new MouseMoveListener() {

			@Override
			public void mouseMove(MouseEvent e) {
				// Only motion the canvas itself receives arrives here; the card's top-left corner
				// follows the pointer, so a move to (320, 180) places the card over 320..470 by
				// 180..250.
				if (dragF) {
					labelTarget.setBounds(e.x, e.y, card_width, card_height);
					xx = e.x;
					yy = e.y;
				}
			}
		});

		// Cards 1 to 10 start at the origin and take their real positions from formationChange at
		// the end of createContents.
		label_1 = new Label(canvas, SWT.WRAP);
		label_1.setBounds(0, 0, card_width, card_height);

		label_2 = new Label(canvas, SWT.WRAP);
		label_2.setBounds(0, 0, card_width, card_height);

		label_3 = new Label(canvas, SWT.WRAP);
		label_3.setBounds(0, 0, card_width, card_height);

		label_4 = new Label(canvas, SWT.WRAP);
		label_4.setBounds(0, 0, card_width, card_height);

		label_5 = new Label(canvas, SWT.WRAP);
		label_5.setBounds(0, 0, card_width, card_height);

		label_6 = new Label(canvas, SWT.WRAP);
		label_6.setBounds(0, 0, card_width, card_height);

		label_7 = new Label(canvas, SWT.WRAP);
		label_7.setBounds(0, 0, card_width, card_height);

		label_8 = new Label(canvas, SWT.WRAP);
		label_8.setBounds(0, 0, card_width, card_height);

		label_9 = new Label(canvas, SWT.WRAP);
		label_9.setBounds(0, 0, card_width, card_height);

		label_10 = new Label(canvas, SWT.WRAP);
		label_10.setBounds(0, 0, card_width, card_height);

		label_11 = new Label(canvas, SWT.WRAP);
		// Card 11 has a fixed place below the pitch; no formation moves it and isTarget excludes
		// it from double-click moves.
		label_11.setBounds(300, 550, card_width, card_height);

		label_12 = new Label(shell, SWT.WRAP);
		label_12.setBounds(775, 50, card_width, card_height);

		label_13 = new Label(shell, SWT.WRAP);
		label_13.setBounds(775, 150, card_width, card_height);

		label_14 = new Label(shell, SWT.WRAP);
		label_14.setBounds(775, 250, card_width, card_height);

		label_15 = new Label(shell, SWT.WRAP);
		label_15.setBounds(775, 350, card_width, card_height);

		label_16 = new Label(shell, SWT.WRAP);
		label_16.setBounds(775, 450, card_width, card_height);

		// The index becomes the label's data string label_N, which isTarget reads, so these
		// numbers must stay 1 to 16 matching the fields.
		setDnD(label_1, 1);
		setDnD(label_2, 2);
		setDnD(label_3, 3);
		setDnD(label_4, 4);
		setDnD(label_5, 5);
		setDnD(label_6, 6);
		setDnD(label_7, 7);
		setDnD(label_8, 8);
		setDnD(label_9, 9);
		setDnD(label_10, 10);
		setDnD(label_11, 11);
		setDnD(label_12, 12);
		setDnD(label_13, 13);
		setDnD(label_14, 14);
		setDnD(label_15, 15);
		setDnD(label_16, 16);

		combo_1 = new Combo(shell, SWT.READ_ONLY);
		combo_1.setBounds(775, 550, 200, 30);
		// Selecting a kp stores it, then looks it up by column 1 in the team kp rows and, failing
		// that, in the national kp rows; a match forces combo_2 and combo_3 to columns 2 and 3 of
		// the first matching row and locks both. Without a match both combos stay unlocked by the
		// two lines below.
		combo_1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				mcont.setKp1(combo_1.getText());
				combo_2.setEnabled(true);
				combo_3.setEnabled(true);
				Object[] tmparray = mcont.getTeamKp().stream().filter(o -> o[1].equals(combo_1.getText())).toArray();
				Object[] ngarray = mcont.getNationalKp().stream().filter(o -> o[1].equals(combo_1.getText())).toArray();
				if (tmparray != null && tmparray.length > 0) {
					String[] tm = (String[]) tmparray[0];
					// A read-only combo's setText needs the item to exist, hence the add before
					// each setText.
					if (Arrays.stream(combo_2.getItems()).noneMatch(p -> p.equals(tm[2]))) {
						combo_2.add(tm[2]);
					}
					combo_2.setText(tm[2]);
					mcont.setKp2(tm[2]);
					combo_2.setEnabled(false);

					if (Arrays.stream(combo_3.getItems()).noneMatch(p -> p.equals(tm[3]))) {
						combo_3.add(tm[3]);
					}
					combo_3.setText(tm[3]);
					mcont.setKp3(tm[3]);
					combo_3.setEnabled(false);
					// Remembered so that a later change away from this kp is recognised in the
					// final branch.
					oldKp1 = combo_1.getText();
				} else if (ngarray != null && ngarray.length > 0) {
					String[] ng = (String[])ngarray[0];
					if (Arrays.stream(combo_2.getItems()).noneMatch(p -> p.equals(ng[2]))) {
						combo_2.add(ng[2]);
					}
					combo_2.setText(ng[2]);
					mcont.setKp2(ng[2]);
					combo_2.setEnabled(false);

					if (Arrays.stream(combo_3.getItems()).noneMatch(p -> p.equals(ng[3]))) {
						combo_3.add(ng[3]);
					}
					combo_3.setText(ng[3]);
					mcont.setKp3(ng[3]);
					combo_3.setEnabled(false);
					oldKp1 = combo_1.getText();
				} else {
					// Leaving the team or national kp clears the two values it had forced, on screen
					// and in mcont; any other change leaves them as they are. setText("") works
					// because displayData puts an empty item first in each combo.
					if (!"".equals(oldKp1) && (tKp.equals(oldKp1) || nKp.equals(oldKp1))) {
						combo_2.setText("");
						combo_3.setText("");
						mcont.setKp2("");
						mcont.setKp3("");
					}
					oldKp1 = combo_1.getText();
				}
			}
		});

		combo_2 = new Combo(shell, SWT.READ_ONLY);
		combo_2.setBounds(775, 590, 200, 30);
		combo_2.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// combo_2 and combo_3 store their own value only when picked directly; they are
				// locked while combo_1 holds a team or national kp.
				mcont.setKp2(combo_2.getText());
			}
		});

		combo_3 = new Combo(shell, SWT.READ_ONLY);
		combo_3.setBounds(775, 630, 200, 30);
		combo_3.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				mcont.setKp3(combo_3.getText());
			}
		});

		// Order matters: layout first, then displayData fills the kp combos, and only then can
		// setText on them match an item; oldKp1 starts at the stored kp so the first change is
		// compared against it.
		formationChange(combo.getText());
		displayData();
		combo_1.setText(mcont.getKp1());
		combo_2.setText(mcont.getKp2());
		combo_3.setText(mcont.getKp3());
		oldKp1 = mcont.getKp1();

		cost = new Text(shell, SWT.BORDER);
		cost.setBounds(953, 10, 60, 30);
		// Sum of getTotal over the team list, computed once when the window is built; players with
		// totals 10, 20 and 5 show 35.
		cost.setText(String.valueOf(mcont.getTeamList().stream().mapToInt(Player::getTotal).sum()));

		cat = new Text(shell, SWT.BORDER);
		cat.setBounds(953, 50, 60, 30);
		// Computed once at build time, like the cost above.
		cat.setText(getCategory());
	}

	/**
	 * Places cards 1 to 10 for the named formation, or for UserSet passes each label to
	 * mcont.getFormationLabelXY instead of setting fixed bounds; then every card's bounds go to
	 * mcont.setFormationLabelXY. A name matching no branch leaves the cards where they are, and
	 * those bounds are still handed on.
	 */
	private void formationChange(String Formation) {
		// Coordinates are each card's top-left corner on the 745-wide canvas; the right-most x of
		// 590 makes a card end at 740.
		if (Formation_3_4_3.equals(Formation)) {
			label_1.setBounds(100, 25, card_width, card_height);
			label_2.setBounds(300, 25, card_width, card_height);
			label_3.setBounds(500, 25, card_width, card_height);
			label_4.setBounds(50, 150, card_width, card_height);
			label_5.setBounds(200, 275, card_width, card_height);
			label_6.setBounds(400, 275, card_width, card_height);
			label_7.setBounds(550, 150, card_width, card_height);
			label_8.setBounds(100, 425, card_width, card_height);
			label_9.setBounds(300, 425, card_width, card_height);
			label_10.setBounds(500, 425, card_width, card_height);
		} else if (Formation_3_2_3_2.equals(Formation)) {
			label_1.setBounds(200, 25, card_width, card_height);
			label_2.setBounds(400, 25, card_width, card_height);
			label_3.setBounds(50, 150, card_width, card_height);
			label_4.setBounds(300, 150, card_width, card_height);
			label_5.setBounds(550, 150, card_width, card_height);
			label_6.setBounds(200, 275, card_width, card_height);
			label_7.setBounds(400, 275, card_width, card_height);
			label_8.setBounds(100, 425, card_width, card_height);
			label_9.setBounds(300, 425, card_width, card_height);
			label_10.setBounds(500, 425, card_width, card_height);
		} else if (Formation_3_3_2_2.equals(Formation)) {
			label_1.setBounds(200, 25, card_width, card_height);
			label_2.setBounds(400, 25, card_width, card_height);
			label_3.setBounds(200, 150, card_width, card_height);
			label_4.setBounds(400, 150, card_width, card_height);
			label_5.setBounds(100, 275, card_width, card_height);
			label_6.setBounds(300, 275, card_width, card_height);
			label_7.setBounds(500, 275, card_width, card_height);
			label_8.setBounds(100, 425, card_width, card_height);
			label_9.setBounds(300, 425, card_width, card_height);
			label_10.setBounds(500, 425, card_width, card_height);
		} else if (Formation_3_6_1.equals(Formation)) {
			label_1.setBounds(300, 25, card_width, card_height);
			label_2.setBounds(200, 150, card_width, card_height);
			label_3.setBounds(400, 150, card_width, card_height);
			label_4.setBounds(10, 225, card_width, card_height);
			label_5.setBounds(590, 225, card_width, card_height);
			label_6.setBounds(200, 300, card_width, card_height);
			label_7.setBounds(400, 300, card_width, card_height);
			label_8.setBounds(100, 425, card_width, card_height);
			label_9.setBounds(300, 425, card_width, card_height);
			label_10.setBounds(500, 425, card_width, card_height);
		} else if (Formation_4_1_2_3.equals(Formation)) {
			label_1.setBounds(100, 25, card_width, card_height);
			label_2.setBounds(300, 25, card_width, card_height);
			label_3.setBounds(500, 25, card_width, card_height);
			label_4.setBounds(200, 175, card_width, card_height);
			label_5.setBounds(400, 175, card_width, card_height);
			label_6.setBounds(300, 300, card_width, card_height);
			label_7.setBounds(10, 400, card_width, card_height);
			label_8.setBounds(200, 425, card_width, card_height);
			label_9.setBounds(400, 425, card_width, card_height);
			label_10.setBounds(590, 400, card_width, card_height);
		} else if (Formation_4_2_1_3.equals(Formation)) {
			label_1.setBounds(100, 25, card_width, card_height);
			label_2.setBounds(300, 25, card_width, card_height);
			label_3.setBounds(500, 25, card_width, card_height);
			label_4.setBounds(300, 175, card_width, card_height);
			label_5.setBounds(200, 300, card_width, card_height);
			label_6.setBounds(400, 300, card_width, card_height);
			label_7.setBounds(10, 400, card_width, card_height);
			label_8.setBounds(200, 425, card_width, card_height);
			label_9.setBounds(400, 425, card_width, card_height);
			label_10.setBounds(590, 400, card_width, card_height);
		} else if (Formation_4_4_2_F.equals(Formation)) {
			label_1.setBounds(200, 25, card_width, card_height);
			label_2.setBounds(400, 25, card_width, card_height);
			label_3.setBounds(10, 200, card_width, card_height);
			label_4.setBounds(200, 225, card_width, card_height);
			label_5.setBounds(400, 225, card_width, card_height);
			label_6.setBounds(590, 200, card_width, card_height);
			label_7.setBounds(10, 400, card_width, card_height);
			label_8.setBounds(200, 425, card_width, card_height);
			label_9.setBounds(400, 425, card_width, card_height);
			label_10.setBounds(590, 400, card_width, card_height);
		} else if (Formation_4_4_2_D.equals(Formation)) {
			label_1.setBounds(200, 25, card_width, card_height);
			label_2.setBounds(400, 25, card_width, card_height);
			label_3.setBounds(300, 150, card_width, card_height);
			label_4.setBounds(100, 225, card_width, card_height);
			label_5.setBounds(500, 225, card_width, card_height);
			label_6.setBounds(300, 300, card_width, card_height);
			label_7.setBounds(10, 400, card_width, card_height);
			label_8.setBounds(200, 425, card_width, card_height);
			label_9.setBounds(400, 425, card_width, card_height);
			label_10.setBounds(590, 400, card_width, card_height);
		} else if (Formation_4_4_2_B.equals(Formation)) {
			label_1.setBounds(200, 25, card_width, card_height);
			label_2.setBounds(400, 25, card_width, card_height);
			label_3.setBounds(100, 150, card_width, card_height);
			label_4.setBounds(200, 275, card_width, card_height);
			label_5.setBounds(400, 275, card_width, card_height);
			label_6.setBounds(500, 150, card_width, card_height);
			label_7.setBounds(10, 400, card_width, card_height);
			label_8.setBounds(200, 425, card_width, card_height);
			label_9.setBounds(400, 425, card_width, card_height);
			label_10.setBounds(590, 400, card_width, card_height);
		} else if (Formation_4_3_1_2.equals(Formation)) {
			label_1.setBounds(200, 25, card_width, card_height);
			label_2.setBounds(400, 25, card_width, card_height);
			label_3.setBounds(300, 175, card_width, card_height);
			label_4.setBounds(100, 300, card_width, card_height);
			label_5.setBounds(300, 300, card_width, card_height);
			label_6.setBounds(500, 300, card_width, card_height);
			label_7.setBounds(10, 400, card_width, card_height);
			label_8.setBounds(200, 425, card_width, card_height);
			label_9.setBounds(400, 425, card_width, card_height);
			label_10.setBounds(590, 400, card_width, card_height);
		} else if (Formation_4_5_1.equals(Formation)) {
			label_1.setBounds(300, 25, card_width, card_height);
			label_2.setBounds(50, 150, card_width, card_height);
			label_3.setBounds(300, 150, card_width, card_height);
			label_4.setBounds(550, 150, card_width, card_height);
			label_5.setBounds(200, 275, card_width, card_height);
			label_6.setBounds(400, 275, card_width, card_height);
			label_7.setBounds(10, 400, card_width, card_height);
			label_8.setBounds(200, 425, card_width, card_height);
			label_9.setBounds(400, 425, card_width, card_height);
			label_10.setBounds(590, 400, card_width, card_height);
		} else if (Formation_5_2_3.equals(Formation)) {
			label_1.setBounds(100, 75, card_width, card_height);
			label_2.setBounds(300, 75, card_width, card_height);
			label_3.setBounds(500, 75, card_width, card_height);
			label_4.setBounds(200, 225, card_width, card_height);
			label_5.setBounds(400, 225, card_width, card_height);
			label_6.setBounds(10, 325, card_width, card_height);
			label_7.setBounds(125, 425, card_width, card_height);
			label_8.setBounds(300, 425, card_width, card_height);
			label_9.setBounds(475, 425, card_width, card_height);
			label_10.setBounds(590, 325, card_width, card_height);
		} else if (Formation_5_3_2.equals(Formation)) {
			label_1.setBounds(200, 25, card_width, card_height);
			label_2.setBounds(400, 25, card_width, card_height);
			label_3.setBounds(300, 150, card_width, card_height);
			label_4.setBounds(200, 275, card_width, card_height);
			label_5.setBounds(400, 275, card_width, card_height);
			label_6.setBounds(10, 325, card_width, card_height);
			label_7.setBounds(125, 425, card_width, card_height);
			label_8.setBounds(300, 425, card_width, card_height);
			label_9.setBounds(475, 425, card_width, card_height);
			label_10.setBounds(590, 325, card_width, card_height);
		} else if (Formation_5_4_1.equals(Formation)) {
			label_1.setBounds(300, 25, card_width, card_height);
			label_2.setBounds(100, 150, card_width, card_height);
			label_3.setBounds(200, 275, card_width, card_height);
			label_4.setBounds(400, 275, card_width, card_height);
			label_5.setBounds(500, 150, card_width, card_height);
			label_6.setBounds(10, 325, card_width, card_height);
			label_7.setBounds(125, 425, card_width, card_height);
			label_8.setBounds(300, 425, card_width, card_height);
			label_9.setBounds(475, 425, card_width, card_height);
			label_10.setBounds(590, 325, card_width, card_height);
		} else if (Formation_UserSet.equals(Formation)) {
			mcont.getFormationLabelXY(label_1);
			mcont.getFormationLabelXY(label_2);
			mcont.getFormationLabelXY(label_3);
			mcont.getFormationLabelXY(label_4);
			mcont.getFormationLabelXY(label_5);
			mcont.getFormationLabelXY(label_6);
			mcont.getFormationLabelXY(label_7);
			mcont.getFormationLabelXY(label_8);
			mcont.getFormationLabelXY(label_9);
			mcont.getFormationLabelXY(label_10);
		}
		// Runs after every branch, UserSet included, so mcont receives the bounds of all ten pitch
		// cards each time a formation is applied.
		mcont.setFormationLabelXY(label_1);
		mcont.setFormationLabelXY(label_2);
		mcont.setFormationLabelXY(label_3);
		mcont.setFormationLabelXY(label_4);
		mcont.setFormationLabelXY(label_5);
		mcont.setFormationLabelXY(label_6);
		mcont.setFormationLabelXY(label_7);
		mcont.setFormationLabelXY(label_8);
		mcont.setFormationLabelXY(label_9);
		mcont.setFormationLabelXY(label_10);
	}

	/**
	 * Shows a player as three lines, version and rarity in brackets, the name cut to 12
	 * characters, then the kp, with colours chosen by mcont from the position and the full name as
	 * tooltip; a null player clears the card.
	 */
	private void setPlayer(Label label, Player vo) {

		if (vo != null) {
			label.setText("【" + vo.getVer() + "】【" + vo.getRarity() + "】" + "\r\n" + cutData(vo.getName(), 12) + "\r\n"
					+ vo.getKp());
			label.setBackground(mcont.selectColor1(vo.getPos(), display));
			label.setForeground(mcont.selectColor2(vo.getPos(), display));
			label.setToolTipText(vo.getName());
		} else {
			clearPlayer(label);
		}
	}

	/**
	 * Resets the text and asks mcont for the colours that go with an empty position string.
	 */
	private void clearPlayer(Label label) {
		if (label != null) {
			label.setText("");
			label.setBackground(mcont.selectColor1("", display));
			label.setForeground(mcont.selectColor2("", display));
		}
	}

	/**
	 * Makes one card a drop target, a drag source and the owner of a one-item pop-up menu, and for
	 * cards 1 to 10 adds the double-click move. The transfer carries only a fixed text; the real
	 * payload, the source label and its player, is stored in mcont by dragSetData and read back by
	 * drop.
	 */
	private void setDnD(Label label, int index) {
		// This white is replaced by setPlayer's colours when displayData runs at the end of
		// createContents.
		label.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		label.setData("label_" + index);
		DropTarget target = new DropTarget(label, DND.DROP_MOVE | DND.DROP_COPY);
		target.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		target.addDropListener(new DropTargetAdapter() {
			@Override
			public void drop(DropTargetEvent event) {
				// A drop that no drag of this program handed data to, such as text from another
				// application, has no source and changes nothing.
				if (event == null || mcont.getSource() == null) {
					return;
				}
				// A drag from a card turns the drop into a swap: the target's current player,
				// possibly null, goes onto the source card, so dropping card 3 onto card 7 leaves
				// card 7's former player on card 3. Dropping a card on itself writes the same
				// player back twice.
				if (((DragSource) mcont.getSource()).getControl() instanceof Label) {
					Player vold = mcont.getPlayer(label);
					Label lold = mcont.getLabel();
					setPlayer(lold, vold);
					mcont.setPlayer(lold, vold);
				}
				// The dragged player was stored in mcont by dragSetData on the source card.
				Player vo = mcont.getPlayer();
				setPlayer(label, vo);
				mcont.setPlayer(label, vo);
				mcont.setChangeData(true);
				// The source serves this drop only.
				mcont.setSource(null);
			};
		});
		DragSource source = new DragSource(label, DND.DROP_MOVE | DND.DROP_COPY);
		source.setTransfer(new Transfer[] { TextTransfer.getInstance() });
		source.addDragListener(new DragSourceAdapter() {
			@Override
			public void dragSetData(DragSourceEvent event) {
				if (event == null) {
					return;
				}
				// SWT asks for the data before it delivers the drop, so the source label, its
				// player and this DragSource are in mcont by the time drop runs.
				Player vo = mcont.getPlayer(label);
				mcont.setLabel(label);
				mcont.setPlayer(vo);
				event.data = "dummy";
				mcont.setSource(event.getSource());
			}
		});

		// The single menu item clears the card on screen and its player in mcont.
		Menu menu = new Menu(shell, SWT.POP_UP);
		MenuItem itemRed = new MenuItem(menu, SWT.PUSH);
		itemRed.setText("削除");
		itemRed.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setPlayer(label, null);
				mcont.setPlayer(label, null);
			}
		});
		label.setMenu(menu);

		// Only cards 1 to 10, the pitch cards placed by formations, get the double-click move.
		if (isTarget((String) label.getData())) {
			label.addMouseListener(new MouseAdapter() {
				public void mouseDoubleClick(MouseEvent e) {
					// Double-click toggles a move: the first picks the card up and switches the
					// formation to UserSet, the second, on whichever card it lands, puts the
					// picked-up card down at the last canvas mouse position held in xx and yy. If no
					// canvas motion was reported since pickup, xx and yy still hold the earlier
					// position.
					if (dragF) {
						dragF = false;
						mcont.setFormationLabelXY(labelTarget, xx, yy);
					} else {
						dragF = true;
						labelTarget = label;

						// The item is added before setText because a read-only combo ignores text
						// that is not an item; the ModifyListener keeps it since the new text is
						// UserSet.
						if (Arrays.stream(combo.getItems()).noneMatch(p -> p.equals(Formation_UserSet))) {
							combo.add(Formation_UserSet);
						}
						combo.setText(Formation_UserSet);
						mcont.setFormation(Formation_UserSet);
						mcont.setChangeData(true);
					}
				}
			});
		}
	}

	/**
	 * Refreshes all sixteen cards from mcont, then rebuilds the three kp combos: each gets an
	 * empty first item and the team list's distinct kp values in sorted order, then the stored kp2
	 * and kp3 if missing, then the team kp, the national kp and every combination kp whose members
	 * are all present.
	 */
	protected void displayData() {
		setPlayer(label_1, mcont.getPlayer(label_1));
		setPlayer(label_2, mcont.getPlayer(label_2));
		setPlayer(label_3, mcont.getPlayer(label_3));
		setPlayer(label_4, mcont.getPlayer(label_4));
		setPlayer(label_5, mcont.getPlayer(label_5));
		setPlayer(label_6, mcont.getPlayer(label_6));
		setPlayer(label_7, mcont.getPlayer(label_7));
		setPlayer(label_8, mcont.getPlayer(label_8));
		setPlayer(label_9, mcont.getPlayer(label_9));
		setPlayer(label_10, mcont.getPlayer(label_10));
		setPlayer(label_11, mcont.getPlayer(label_11));
		setPlayer(label_12, mcont.getPlayer(label_12));
		setPlayer(label_13, mcont.getPlayer(label_13));
		setPlayer(label_14, mcont.getPlayer(label_14));
		setPlayer(label_15, mcont.getPlayer(label_15));
		setPlayer(label_16, mcont.getPlayer(label_16));

		combo_1.removeAll();
		combo_2.removeAll();
		combo_3.removeAll();

		combo_1.add("");
		mcont.getTeamList().stream().map(Player::getKp).distinct().sorted().forEach(st -> combo_1.add(st));
		combo_2.add("");
		mcont.getTeamList().stream().map(Player::getKp).distinct().sorted().forEach(st -> combo_2.add(st));
		combo_3.add("");
		mcont.getTeamList().stream().map(Player::getKp).distinct().sorted().forEach(st -> combo_3.add(st));

		// The stored kp2 and kp3 may be values forced by a team or national kp that no team player
		// carries; adding them lets the later setText select them.
		if (Arrays.stream(combo_2.getItems()).noneMatch(p -> p.equals(mcont.getKp2()))) {
			combo_2.add(mcont.getKp2());
		}
		if (Arrays.stream(combo_3.getItems()).noneMatch(p -> p.equals(mcont.getKp3()))) {
			combo_3.add(mcont.getKp3());
		}
		Object[] tmparray = mcont.getTeamKp().stream().filter(o -> o[1].equals(mcont.getKp1())).toArray();
		Object[] ngarray = mcont.getNationalKp().stream().filter(o -> o[1].equals(mcont.getKp1())).toArray();
		// Only locks here; when neither list matches, the combos keep their current enabled state.
		if ((tmparray != null && tmparray.length > 0) || (ngarray != null && ngarray.length > 0)) {
			combo_2.setEnabled(false);
			combo_3.setEnabled(false);
		}
		setTeamKp();
		setNationalKp();
		setCombiKp();
	}

	/**
	 * True for every label data string except label_11 to label_16, so label_1 to label_10, and
	 * also any other or null value, qualify for double-click moves.
	 */
	private boolean isTarget(String value) {
		return "label_11".equals(value) ? false
				: "label_12".equals(value) ? false
						: "label_13".equals(value) ? false
								: "label_14".equals(value) ? false
										: "label_15".equals(value) ? false
												: "label_16".equals(value) ? false : true;
	}

	/**
	 * Each combination row holds its name at index 0 followed by groups of five fields: version,
	 * number, name, rarity and kp. The name is offered in all three kp combos only when every
	 * group matches at least one team player on all five fields; a row of length 11 holds groups
	 * at 1..5 and 6..10, and a row of length 1 has no groups and is always offered.
	 */
	private void setCombiKp() {
		List<String> combi = new ArrayList<>();
		List<Player> list = mcont.getTeamList();
		List<String[]> arr = mcont.getCombiKp();
		arr.stream().forEach(strs -> {
			boolean fg = true;
			for (int i = 1; i < strs.length; i = i + 5) {
				String ver = strs[i];
				String no = strs[i + 1];
				String name = strs[i + 2];
				String rarity = strs[i + 3];
				String kp = strs[i + 4];
				int  size = list.stream()
						.filter(vo -> ver.equals(vo.getVer()))
						.filter(vo -> no.equals(vo.getNo()))
						.filter(vo -> name.equals(vo.getName()))
						.filter(vo -> rarity.equals(vo.getRarity()))
						.filter(vo -> kp.equals(vo.getKp()))
						.collect(Collectors.toList())
						.size();
				if(size < 1) {
					fg = false;
				}
			}
			if (fg) {
				combi.add(strs[0]);
			}
		});
		// Names are appended after the team and national kps; a name carried by several matching
		// rows is added once per row.
		combi.stream().forEach(st -> {
			combo_1.add(st);
			combo_2.add(st);
			combo_3.add(st);
		});
	}

	/**
	 * Adds a team kp to combo_1 only when every player shares one team: with exactly one group,
	 * the first team kp row whose column 0 equals that team supplies column 1. An empty team list
	 * gives no groups and adds nothing.
	 */
	private void setTeamKp() {
		Map<String, List<Player>> teamMap = mcont.getTeamList().stream().collect(Collectors.groupingBy(Player::getTeam));
		if (teamMap.size() == 1) {
			String team = (String) teamMap.keySet().stream().toArray()[0];

			Object[] objarray = mcont.getTeamKp().stream().filter(o -> o[0].equals(team)).toArray();
			if (objarray.length > 0) {
				String[] tm = (String[]) objarray[0];
				tKp = tm[1];
				combo_1.add(tKp);
			}
		}
	}

	/**
	 * Same rule as setTeamKp, grouping by country, reading the national kp rows and storing the
	 * result in nKp.
	 */
	private void setNationalKp() {
		Map<String, List<Player>> nationalMap = mcont.getTeamList().stream()
				.collect(Collectors.groupingBy(Player::getCountry));
		if (nationalMap.size() == 1) {
			String country = (String) nationalMap.keySet().stream().toArray()[0];

			Object[] objarray = mcont.getNationalKp().stream().filter(o -> o[0].equals(country)).toArray();
			if (objarray.length > 0) {
				String[] tm = (String[]) objarray[0];
				nKp = tm[1];
				combo_1.add(nKp);
			}
		}
	}

	/**
	 * re counts rarities starting with RE, sp those equal to SP, ygs those starting with YGS whose
	 * version starts with 16-17. Checks in order: empty list gives empty text, re plus ygs of 16
	 * gives R, above 10 gives U-5, fewer than 6 remaining players gives U-5R, else FREE. With 16
	 * players, 8 RE, 2 SP and 3 such YGS, the sum is 11, so U-5; with 5 RE and 6 SP, 5 remain, so
	 * U-5R.
	 */
	private String getCategory() {
		int all = mcont.getTeamList().size();
		long re = mcont.getTeamList().stream().filter(vo -> vo.getRarity().startsWith("RE")).count();
		long sp = mcont.getTeamList().stream().filter(vo -> "SP".equals(vo.getRarity())).count();
		long ygs = mcont.getTeamList().stream().filter(vo -> vo.getRarity().startsWith("YGS")).filter(vo -> vo.getVer().startsWith("16-17")).count();
		return all == 0 ? "" : re + ygs == 16 ? "R"
				: re + ygs > 10 ? "U-5" : all - re - sp - ygs < 6 ? "U-5R" : "FREE";
	}

	/**
	 * Keeps strings of up to size characters; a longer one becomes size minus one characters plus
	 * an ellipsis, so a 14-character name with size 12 becomes its first 11 characters and the
	 * ellipsis, 12 in all.
	 */
	private String cutData(String target, int size) {
		if (target.length() > size) {
			return target.substring(0, size - 1) + "…";
		}
		return target;
	}
}
