/*
 * Builds the main search window of an SWT desktop tool that filters a player list held by a
 * MainControl instance. createContents creates the controller first and then fills every filter
 * combo from its player list, its rare-KP list and its combi-KP list. The search button reads the
 * text of every widget and passes it to MainControl.search, then shows the returned list in a
 * ResponceFrame, creating it once and reusing it after that. The menus load and save data and
 * write a color setting, and they open or focus the team, formation and owned-card windows, all of
 * which are held by the shared controller. open must run createContents before it shows the shell
 * and then runs the event loop until the shell is disposed.
 */
package in.lapin.fenrir.WCCFTB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Every widget except shell, text2 and text3 is a local variable in createContents, and the
 * listeners reach these locals only through the captured final variables.
 */
public class MainFrame {

	/**
	 * Assigned in createContents, then used by open for layout, the close listener and the event
	 * loop, and as the parent of every message box.
	 */
	protected Shell shell;
	/**
	 * The field is static, so every listener in every MainFrame sees the same controller. It stays
	 * null until createContents assigns it, and a later call to createContents replaces it for all
	 * listeners.
	 */
	private static MainControl mcont = null;

	/**
	 * Launch the application.
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			MainFrame window = new MainFrame();
			window.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Open the window.
	 */
	public void open() {
		// getDefault creates the default Display on its first call, so the thread that runs main
		// becomes the UI thread for every frame opened later.
		Display display = Display.getDefault();
		// Must come before shell.open because createContents is what assigns both shell and mcont.
		createContents(display);
		shell.open();
		shell.layout();
		// On close, saveHave runs before the unsaved-changes check. If the user agrees, the data
		// is written. Then the result, team, formation, single-card and owned-list windows are
		// closed if they exist and are not already disposed.
		shell.addShellListener(new ShellAdapter(){
			@Override
			public void shellClosed(ShellEvent e){
				mcont.saveHave();
				if(mcont.isChangeData()){
					MessageBox box1 = new MessageBox(shell, SWT.YES | SWT.NO);
					box1.setMessage("変更されています。変更を保存しますか？");
					// If the user answers No, or writeSaveData returns false, nothing more is
					// shown. The event's doit flag is never cleared, so the window closes in every
					// branch.
					if(box1.open() == SWT.YES){
						if(mcont.writeSaveData(shell)){
							box1 = new MessageBox(shell, SWT.OK);
							box1.setMessage("保存完了！");
							box1.open();
						}
					}
				}
				// The null test skips a window that was never opened, and the isDisposed test
				// skips one the user has already closed.
				if(mcont.getRf() != null && !mcont.getRf().shell.isDisposed()) mcont.getRf().close();
				if(mcont.getTf() != null && !mcont.getTf().shell.isDisposed()) mcont.getTf().close();
				if(mcont.getFf() != null && !mcont.getFf().shell.isDisposed()) mcont.getFf().close();
				if(mcont.getScf() != null && !mcont.getScf().shell.isDisposed()) mcont.getScf().close();
				if(mcont.getOclf() != null && !mcont.getOclf().shell.isDisposed()) mcont.getOclf().close();
			}
		});
		// open returns only after the shell is disposed. The display is not disposed here.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/**
	 * Height and weight input fields. These are the only inputs stored as fields, and the search
	 * and Clear listeners read them through the instance.
	 */
	private Text text2;
	private Text text3;
	/**
	 * Create contents of the window.
	 */
	protected void createContents(Display display) {
		try {
			// The controller comes first because every combo below is filled from its lists.
			mcont = new MainControl();
		} catch (Exception e1) {
			// Without its data the window cannot be built, so the cause goes up to main.
			throw new IllegalStateException(e1);
		}
		// There is no RESIZE or MAX style, so the window keeps the fixed 800x600 size set below.
		shell = new Shell(display, SWT.MIN | SWT.CLOSE | SWT.TITLE);
		shell.setSize(800, 600);
		shell.setText("WCCF Team Builder");
		// Ten columns. Each row below fills exactly ten cells through the column spans and the
		// blank filler labels. For example, the first row is 1 + 2 + 3 fillers + 1 + 3. Adding,
		// removing or re-spanning one widget shifts every widget after it.
		GridLayout gl_shell = new GridLayout(10, false);
		gl_shell.horizontalSpacing = 7;
		gl_shell.verticalSpacing = 8;
		gl_shell.marginHeight = 15;
		gl_shell.marginWidth = 40;
		shell.setLayout(gl_shell);

		Menu menubar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(menubar);
		MenuItem item1 = new MenuItem(menubar, SWT.CASCADE);
		item1.setText("ファイル");
		Menu menu1 = new Menu(item1);
		item1.setMenu(menu1);
		MenuItem item1_1 = new MenuItem(menu1, SWT.PUSH);
		item1_1.setText("開く");
		item1_1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// On a successful load, the change flag is cleared so that closing the window
				// right away does not ask to save. Then an open team frame is emptied and redrawn,
				// and an open formation frame is redrawn. The result and owned-card frames are
				// left as they are.
				if(mcont.openSaveData(shell)){
					MessageBox box1 = new MessageBox(shell, SWT.OK);
					box1.setMessage("読込完了！");
					mcont.setChangeData(false);
					box1.open();
					if(mcont.getTf() != null){
						mcont.getTf().removeData();
						mcont.getTf().displayData();
					}
					if(mcont.getFf() != null){
						mcont.getFf().displayData();
					}
				}
			};
		});
		MenuItem item1_2 = new MenuItem(menu1, SWT.PUSH);
		item1_2.setText("保存");
		item1_2.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The message appears only when writeSaveData reports success. This handler does
				// not reset the change flag itself.
				if(mcont.writeSaveData(shell)){
					MessageBox box1 = new MessageBox(shell, SWT.OK);
					box1.setMessage("保存完了！");
					box1.open();
				}
			}
		});
		MenuItem item1_3 = new MenuItem(menu1, SWT.PUSH);
		item1_3.setText("設定");
		item1_3.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Yes turns color on and No turns it off. Cancel returns early, so neither the
				// setting nor color.inf changes.
				MessageBox box1 = new MessageBox(shell, SWT.YES | SWT.NO | SWT.CANCEL);
				box1.setMessage("色を使いますか?  現在の設定 : " + (mcont.isUseColor() ? "使う" : "使わない"));
				int ret = box1.open();
				if(ret == SWT.CANCEL)
					return;
				mcont.setUseColor(ret == SWT.YES);
				// The original stream is kept so it can be put back once the one-line write is
				// done.
				PrintStream stdout = System.out;
				try {
					// Points the process-wide System.out at color.inf for one line, then closes the
					// file and puts System.out back. The file, relative to the working directory,
					// ends up holding "1" or "0". Any exception is swallowed, so the in-memory
					// setting changes even if the file cannot be written.
					System.setOut(new PrintStream(new FileOutputStream(new File("color.inf")), false, "UTF-8"));
					System.out.println(mcont.isUseColor() ? "1" : "0");
					System.out.close();
					System.setOut(stdout);
				} catch (Exception ex) {
				}
			}
		});
		MenuItem item1_9 = new MenuItem(menu1, SWT.PUSH);
		item1_9.setText("終了");
		item1_9.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// shell.close fires the same shellClosed listener as the title-bar button, so the
				// save prompt and the closing of child windows run here too.
				shell.close();
			}
		});
		MenuItem item2 = new MenuItem(menubar, SWT.CASCADE);
		item2.setText("ウィンドウ");
		Menu menu2 = new Menu(item2);
		item2.setMenu(menu2);
		MenuItem item2_1 = new MenuItem(menu2, SWT.PUSH);
		item2_1.setText("チーム");
		item2_1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The first use creates the frame, stores it in the controller and opens it with
				// the controller. After that, the stored frame is brought to the front.
				if(mcont.getTf() == null) {
					mcont.setTf(new TeamFrame());
					mcont.getTf().open(mcont);
				} else
					mcont.getTf().shell.forceActive();
			}
		});
		MenuItem item2_2 = new MenuItem(menu2, SWT.PUSH);
		item2_2.setText("フォーメーション");
		item2_2.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same create-once-then-focus pattern as the team window.
				if(mcont.getFf() == null) {
					mcont.setFf(new FormationFrame());
					mcont.getFf().open(mcont);
				} else
					mcont.getFf().shell.forceActive();
			}
		});
		MenuItem item2_3 = new MenuItem(menu2, SWT.PUSH);
		item2_3.setText("保有カードリスト");
		item2_3.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Same pattern for the owned-card list window.
				if(mcont.getOclf() == null) {
					mcont.setOclf(new OwnCardListFrame());
					mcont.getOclf().open(mcont);
				} else
					mcont.getOclf().shell.forceActive();
			}
		});

		final Label label = new Label(shell, SWT.NONE);
		// SWTResourceManager keeps the fonts it creates by name, size and style, so the many
		// identical getFont calls below share one Font.
		label.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label.setText("バージョン");

		final Combo combo = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 2, 1));
		// The blank first entry lets a read-only combo return to an empty text by selection.
		combo.add("");
		// Distinct versions in list order. The copy in wlist2 is what gets streamed below, so
		// adding entries to wlist inside that loop never changes the collection being iterated.
		List<String> wlist = mcont.getList().stream().map(Player::getVer).distinct().collect(Collectors.toList());
		List<String> wlist2 = new ArrayList<String>();
		wlist.stream().forEach(st -> wlist2.add(st));
		// For each five-character version, count the versions that start with it, itself included.
		// For example, with "abcde" and "abcdeX" present, the count is 2 and "abcde 全て" is added.
		// With only "abcde" present, the count is 1 and nothing is added.
		wlist2.stream().filter(ar -> ar.length() == 5).forEach(st -> {
			long cnt = wlist2.stream().filter(sta -> sta.startsWith(st)).count();
			if(cnt > 1)
				wlist.add(st.concat(" 全て"));
		});
		// Natural String order puts the space before letters and digits, so "abcde 全て" lands after
		// "abcde" and before "abcdeX".
		wlist.stream().distinct().sorted().forEach(st -> combo.add(st));

		// Three blank labels fill the columns between the version combo and the KP label.
		new Label(shell, SWT.NONE);
		new Label(shell, SWT.NONE);
		new Label(shell, SWT.NONE);

		final Label label16 = new Label(shell, SWT.NONE);
		label16.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label16.setText("KP");

		final Combo combo22 = new Combo(shell, SWT.READ_ONLY);
		GridData gd_combo22 = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				3, 1);
		gd_combo22.widthHint = 200;
		combo22.setLayoutData(gd_combo22);
		// This combo has no blank entry, unlike most, so once a value is chosen only Clear can
		// empty it again. The skill, commentary, SS, BP, GK and CAP-type combos behave the same
		// way.
		mcont.getList().stream().map(Player::getKp).distinct().sorted().forEach(st -> combo22.add(st));

		final Label label2 = new Label(shell, SWT.NONE);
		label2.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label2.setText("名前");

		final Text text = new Text(shell, SWT.BORDER);
		GridData gd_text = new GridData(SWT.LEFT, SWT.CENTER, false, false, 5,
				1);
		gd_text.widthHint = 280;
		text.setLayoutData(gd_text);
		text.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));

		// Switching the shell to native IME mode when the name field gains focus makes Japanese
		// text input active for name searches.
		text.addFocusListener(new FocusAdapter(){
			@Override
			public void focusGained(FocusEvent e){
				shell.setImeInputMode(SWT.NATIVE);
			}
		});

		final Label label15 = new Label(shell, SWT.NONE);
		label15.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label15.setText("レアKP");

		final Combo combo21 = new Combo(shell, SWT.READ_ONLY);
		GridData gd_combo21 = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				3, 1);
		gd_combo21.widthHint = 200;
		combo21.setLayoutData(gd_combo21);
		combo21.add("");
		// Each rare-KP entry is an array, and only its first element is offered, deduplicated and
		// sorted.
		mcont.getRareKp().stream().map(st -> st[0]).distinct().sorted().forEach(st -> combo21.add(st));

		final Label label3 = new Label(shell, SWT.NONE);
		label3.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label3.setText("国籍");

		final Combo combo2 = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY);
		final GridData gd_combo2 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 5, 1);
		gd_combo2.widthHint = 160;
		combo2.setLayoutData(gd_combo2);
		combo2.add("");
		mcont.getList().stream().map(Player::getCountry).distinct().sorted().forEach(st -> combo2.add(st));

		final Label label22 = new Label(shell, SWT.NONE);
		label22.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label22.setText("コンビKP");

		final Combo combo28 = new Combo(shell, SWT.READ_ONLY);
		GridData gd_combo28 = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				3, 1);
		gd_combo28.widthHint = 200;
		combo28.setLayoutData(gd_combo28);
		combo28.add("");
		// Combi-KP entries are arrays too, and again only element 0 is listed.
		mcont.getCombiKp().stream().map(st -> st[0]).distinct().sorted().forEach(st -> combo28.add(st));

		final Label label4 = new Label(shell, SWT.NONE);
		label4.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label4.setText("地域");

		final Combo combo3 = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY);
		final GridData gd_combo3 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 5, 1);
		gd_combo3.widthHint = 100;
		combo3.setLayoutData(gd_combo3);
		combo3.add("");
		mcont.getList().stream().map(Player::getRegion).distinct().sorted().forEach(st -> combo3.add(st));

		final Label label23 = new Label(shell, SWT.NONE);
		label23.setText("スキル");
		label23.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));

		final Combo combo29 = new Combo(shell, SWT.READ_ONLY);
		GridData gd_combo29 = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				3, 1);
		gd_combo29.widthHint = 200;
		combo29.setLayoutData(gd_combo29);
		mcont.getList().stream().map(Player::getSkill).distinct().sorted().forEach(st -> combo29.add(st));

		final Label label5 = new Label(shell, SWT.NONE);
		label5.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label5.setText("レアリティ");

		final Combo combo4 = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY);
		final GridData gd_combo4 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 5, 1);
		gd_combo4.widthHint = 90;
		combo4.setLayoutData(gd_combo4);
		combo4.add("");
		// The fixed rarity labels keep the order given and come before the sorted values read from
		// the player list.
		combo4.add("白");
		combo4.add("白（レア）");
		combo4.add("黒");
		combo4.add("レア");
		combo4.add("EXTRA");
		combo4.add("白EXTRA");
		combo4.add("黒EXTRA");
		combo4.add("レアEXTRA");
		mcont.getList().stream().map(Player::getRarity).distinct().sorted().forEach(st -> combo4.add(st));

		final Label label27 = new Label(shell, SWT.NONE);
		label27.setText("実況");
		label27.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));

		final Combo combo34 = new Combo(shell, SWT.READ_ONLY);
		GridData gd_combo34 = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				3, 1);
		gd_combo34.widthHint = 200;
		combo34.setLayoutData(gd_combo34);
		mcont.getList().stream().map(Player::getLive).distinct().sorted().forEach(st -> combo34.add(st));

		final Label label6 = new Label(shell, SWT.NONE);
		label6.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label6.setText("チーム");

		final Combo combo5 = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY);
		final GridData gd_combo5 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1);
		gd_combo5.widthHint = 200;
		combo5.setLayoutData(gd_combo5);
		combo5.add("");
		mcont.getList().stream().map(Player::getTeam).distinct().sorted().forEach(st -> combo5.add(st));

		final Button oldclub = new Button(shell, SWT.CHECK);
		oldclub.setFont(SWTResourceManager.getFont("メイリオ", 9, SWT.BOLD));

		oldclub.setText("過去在籍");
		// The checkbox's tooltip text carries its state to search as "1" or "0". Until the box is
		// first clicked or Clear runs, no tooltip is set, and getToolTipText returns null.
		oldclub.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e){
				Button chk = (Button)e.widget;
				if(chk.getSelection())
					chk.setToolTipText("1");
				else
					chk.setToolTipText("0");
			}
		});

		final Label label24 = new Label(shell, SWT.NONE);
		label24.setText("SS");
		label24.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));

		final Combo combo30 = new Combo(shell, SWT.READ_ONLY);
		GridData gd_combo30 = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				3, 1);
		gd_combo30.widthHint = 90;
		combo30.setLayoutData(gd_combo30);
		mcont.getList().stream().map(Player::getSs).distinct().sorted().forEach(st -> combo30.add(st));
		// Added after sorting, so "すべて" is always the last choice.
		combo30.add("すべて");

		final Label label7 = new Label(shell, SWT.NONE);
		label7.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label7.setText("ポジション");

		final Combo combo6 = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY);
		final GridData gd_combo6 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo6.widthHint = 25;
		combo6.setLayoutData(gd_combo6);
		combo6.add("");
		mcont.getList().stream().map(Player::getPos).distinct().sorted().forEach(st -> combo6.add(st));

		new Label(shell, SWT.NONE);

		final Label label_3 = new Label(shell, SWT.NONE);
		label_3.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		label_3.setText("利き足");
		label_3.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		
		// Fixed choices: blank, left, right.
		final Combo combo38 = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY);
		GridData gd_combo38 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_combo38.widthHint = 25;
		combo38.setLayoutData(gd_combo38);
		combo38.add("");
		combo38.add("左");
		combo38.add("右");
		
		final Label label25 = new Label(shell, SWT.NONE);
		label25.setText("BP");
		label25.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));

		final Combo combo31 = new Combo(shell, SWT.READ_ONLY);
		GridData gd_combo31 = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				3, 1);
		gd_combo31.widthHint = 90;
		combo31.setLayoutData(gd_combo31);
		mcont.getList().stream().map(Player::getBp).distinct().sorted().forEach(st -> combo31.add(st));
		combo31.add("すべて");

		final Label label8 = new Label(shell, SWT.NONE);
		label8.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label8.setText("OFF");

		final Combo combo7 = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY);
		final GridData gd_combo7 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo7.widthHint = 25;
		combo7.setLayoutData(gd_combo7);
		combo7.add("");
		// Sorting happens before String.valueOf, so values follow their own type's order, not text
		// order. SWT's Combo.remove(String) throws IllegalArgumentException when the text is
		// absent, so this line needs at least one player with OFF 0. The same holds for DEF, TEC,
		// POW, SPE and STA below.
		mcont.getList().stream().map(Player::getOff).distinct().sorted().forEach(st -> combo7.add(String.valueOf(st)));
		combo7.remove("0");

		final Combo combo8 = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY);
		final GridData gd_combo8 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1);
		gd_combo8.widthHint = 45;
		combo8.setLayoutData(gd_combo8);
		// The comparison mode paired with the OFF value combo to its left. The same pairing is
		// used for each stat, for height and for weight.
		comboDataSet(combo8);

		final Label label26 = new Label(shell, SWT.NONE);
		label26.setText("GK");
		label26.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));

		final Combo combo32 = new Combo(shell, SWT.READ_ONLY);
		GridData gd_combo32 = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				3, 1);
		gd_combo32.widthHint = 90;
		combo32.setLayoutData(gd_combo32);
		mcont.getList().stream().map(Player::getGk).distinct().sorted().forEach(st -> combo32.add(st));
		combo32.add("すべて");

		final Label label9 = new Label(shell, SWT.NONE);
		label9.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label9.setText("DEF");

		final Combo combo9 = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY);
		final GridData gd_combo9 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo9.widthHint = 25;
		combo9.setLayoutData(gd_combo9);
		combo9.add("");
		mcont.getList().stream().map(Player::getDef).distinct().sorted().forEach(st -> combo9.add(String.valueOf(st)));
		combo9.remove("0");

		final Combo combo10 = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY);
		final GridData gd_combo10 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1);
		gd_combo10.widthHint = 45;
		combo10.setLayoutData(gd_combo10);
		comboDataSet(combo10);

		final Label label18 = new Label(shell, SWT.NONE);
		label18.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label18.setText("CAP");

		final Combo combo24 = new Combo(shell, SWT.READ_ONLY);
		final GridData gd_combo24 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo24.widthHint = 25;
		combo24.setLayoutData(gd_combo24);
		// S, A and B grade choices for CAP, with FK, CK and PK built the same way below.
		comboDataSet2(combo24);

		final Combo combo33 = new Combo(shell, SWT.READ_ONLY);
		GridData gd_combo33 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_combo33.widthHint = 100;
		combo33.setLayoutData(gd_combo33);
		mcont.getList().stream().map(Player::getCp).distinct().sorted().forEach(st -> combo33.add(st));
		combo33.add("すべて");

		final Label label10 = new Label(shell, SWT.NONE);
		label10.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label10.setText("TEC");

		final Combo combo11 = new Combo(shell, SWT.READ_ONLY);
		final GridData gd_combo11 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo11.widthHint = 25;
		combo11.setLayoutData(gd_combo11);
		combo11.add("");
		mcont.getList().stream().map(Player::getTec).distinct().sorted().forEach(st -> combo11.add(String.valueOf(st)));
		combo11.remove("0");

		final Combo combo12 = new Combo(shell, SWT.READ_ONLY);
		final GridData gd_combo12 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1);
		gd_combo12.widthHint = 45;
		combo12.setLayoutData(gd_combo12);
		comboDataSet(combo12);

		final Label label19 = new Label(shell, SWT.NONE);
		label19.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label19.setText("FK");

		final Combo combo25 = new Combo(shell, SWT.READ_ONLY);
		final GridData gd_combo25 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo25.widthHint = 25;
		combo25.setLayoutData(gd_combo25);
		comboDataSet2(combo25);

		// Two filler labels finish the ten-cell row after FK. The CK and PK rows repeat this.
		new Label(shell, SWT.NONE);

		new Label(shell, SWT.NONE);

		final Label label11 = new Label(shell, SWT.NONE);
		label11.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label11.setText("POW");

		final Combo combo13 = new Combo(shell, SWT.READ_ONLY);
		final GridData gd_combo13 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo13.widthHint = 25;
		combo13.setLayoutData(gd_combo13);
		combo13.add("");
		mcont.getList().stream().map(Player::getPow).distinct().sorted().forEach(st -> combo13.add(String.valueOf(st)));
		combo13.remove("0");

		final Combo combo14 = new Combo(shell, SWT.READ_ONLY);
		final GridData gd_combo14 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1);
		gd_combo14.widthHint = 45;
		combo14.setLayoutData(gd_combo14);
		comboDataSet(combo14);

		final Label label20 = new Label(shell, SWT.NONE);
		label20.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label20.setText("CK");

		final Combo combo26 = new Combo(shell, SWT.READ_ONLY);
		final GridData gd_combo26 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo26.widthHint = 25;
		combo26.setLayoutData(gd_combo26);
		comboDataSet2(combo26);

		new Label(shell, SWT.NONE);

		new Label(shell, SWT.NONE);

		final Label label12 = new Label(shell, SWT.NONE);
		label12.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label12.setText("SPE");

		final Combo combo15 = new Combo(shell, SWT.READ_ONLY);
		final GridData gd_combo15 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo15.widthHint = 25;
		combo15.setLayoutData(gd_combo15);
		combo15.add("");
		mcont.getList().stream().map(Player::getSpe).distinct().sorted().forEach(st -> combo15.add(String.valueOf(st)));
		combo15.remove("0");

		final Combo combo16 = new Combo(shell, SWT.READ_ONLY);
		final GridData gd_combo16 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1);
		gd_combo16.widthHint = 45;
		combo16.setLayoutData(gd_combo16);
		comboDataSet(combo16);

		final Label label21 = new Label(shell, SWT.NONE);
		label21.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label21.setText("PK");

		final Combo combo27 = new Combo(shell, SWT.READ_ONLY);
		final GridData gd_combo27 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo27.widthHint = 25;
		combo27.setLayoutData(gd_combo27);
		comboDataSet2(combo27);

		new Label(shell, SWT.NONE);

		new Label(shell, SWT.NONE);

		final Label label13 = new Label(shell, SWT.NONE);
		label13.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label13.setText("STA");

		final Combo combo17 = new Combo(shell, SWT.READ_ONLY);
		final GridData gd_combo17 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo17.widthHint = 25;
		combo17.setLayoutData(gd_combo17);
		combo17.add("");
		mcont.getList().stream().map(Player::getSta).distinct().sorted().forEach(st -> combo17.add(String.valueOf(st)));
		combo17.remove("0");

		final Combo combo18 = new Combo(shell, SWT.READ_ONLY);
		final GridData gd_combo18 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1);
		gd_combo18.widthHint = 45;
		combo18.setLayoutData(gd_combo18);
		comboDataSet(combo18);

		final Label lblHeight = new Label(shell, SWT.NONE);
		lblHeight.setText("身長");
		lblHeight.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));

		// Free-text height value, compared using the mode chosen in combo35.
		text2 = new Text(shell, SWT.BORDER);
		text2.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		final GridData gd_text2 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_text2.widthHint = 42;
		text2.setLayoutData(gd_text2);

		final Combo combo35 = new Combo(shell, SWT.READ_ONLY);
		GridData gd_combo35 = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				2, 1);
		gd_combo35.widthHint = 45;
		combo35.setLayoutData(gd_combo35);
		comboDataSet(combo35);

		final Label label14 = new Label(shell, SWT.NONE);
		label14.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		label14.setText("TOTAL");

		final Combo combo19 = new Combo(shell, SWT.READ_ONLY);
		final GridData gd_combo19 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_combo19.widthHint = 25;
		combo19.setLayoutData(gd_combo19);
		combo19.add("");
		mcont.getList().stream().map(Player::getTotal).distinct().sorted().forEach(st -> combo19.add(String.valueOf(st)));
		// TOTAL removes the value 100 instead of 0, so building the window needs at least one
		// player whose total is 100.
		combo19.remove("100");

		final Combo combo20 = new Combo(shell, SWT.READ_ONLY);
		final GridData gd_combo20 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1);
		gd_combo20.widthHint = 45;
		combo20.setLayoutData(gd_combo20);
		comboDataSet(combo20);

		final Label label_1 = new Label(shell, SWT.NONE);
		label_1.setText("体重");
		label_1.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));

		// Free-text weight value, paired with the comparison mode in combo36.
		text3 = new Text(shell, SWT.BORDER);
		final GridData gd_text3 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_text3.widthHint = 42;
		text3.setLayoutData(gd_text3);
		text3.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));

		final Combo combo36 = new Combo(shell, SWT.READ_ONLY);
		GridData gd_combo36 = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				2, 1);
		gd_combo36.widthHint = 45;
		combo36.setLayoutData(gd_combo36);
		comboDataSet(combo36);

		final Label label_2 = new Label(shell, SWT.NONE);
		label_2.setText("世代");
		label_2.setFont(SWTResourceManager.getFont("メイリオ", 12, SWT.BOLD));
		
		final Combo combo37 = new Combo(shell, SWT.READ_ONLY);
		GridData gd_combo37 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 5, 1);
		gd_combo37.widthHint = 80;
		combo37.setLayoutData(gd_combo37);
		combo37.add("");
		// Fixed decade ranges, passed to search as plain text.
		combo37.add("1900～1909");
		combo37.add("1910～1919");
		combo37.add("1920～1929");
		combo37.add("1930～1939");
		combo37.add("1940～1949");
		combo37.add("1950～1959");
		combo37.add("1960～1969");
		combo37.add("1970～1979");
		combo37.add("1980～1989");
		combo37.add("1990～1999");
		combo37.add("2000～2010");
		
		new Label(shell, SWT.NONE);

		final Button button3 = new Button(shell, SWT.NONE);
		final GridData gd_button3 = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_button3.widthHint = 70;
		button3.setLayoutData(gd_button3);
		button3.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clear resets every combo, text field and the checkbox, whose tooltip carries its
				// state to search. combo23 does not exist, so it has no entry here.
				combo.setText("");	combo2.setText("");
				combo3.setText("");	combo4.setText("");	combo5.setText("");
				combo6.setText("");	combo7.setText("");	combo8.setText("");
				combo9.setText("");	combo10.setText("");	combo11.setText("");
				combo12.setText("");	combo13.setText("");	combo14.setText("");
				combo15.setText("");	combo16.setText("");	combo17.setText("");
				combo18.setText("");	combo19.setText("");	combo20.setText("");
				combo21.setText("");	combo22.setText("");		combo24.setText("");	combo25.setText("");	combo26.setText("");	combo27.setText("");
				combo28.setText("");	combo29.setText("");		combo30.setText("");	combo31.setText("");	combo32.setText("");
				combo33.setText("");	combo34.setText("");		combo35.setText("");	combo36.setText("");	combo37.setText("");
				combo38.setText("");
				text.setText("");	text2.setText("");	text3.setText("");
				// Clearing the selection alone would leave the tooltip at "1", so the tooltip is
				// reset as well.
				oldclub.setSelection(false);
				oldclub.setToolTipText("0");
			}
		});
		button3.setText("クリア");

		final Button button = new Button(shell, SWT.NONE);
		final GridData gd_button = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_button.widthHint = 70;
		button.setLayoutData(gd_button);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The arguments are matched by position, not by name. There are 41 strings here,
				// and after combo22 the order jumps to combo30 through combo32 and then to combo24
				// through combo27. Any change must keep this list aligned with
				// MainControl.search's parameter order.
				List<Player> ar = mcont.search(
						combo.getText(), text.getText(), combo2.getText(), combo3.getText(),
						combo4.getText(), combo5.getText(), combo6.getText(), combo7.getText(),
						combo8.getText(), combo9.getText(), combo10.getText(), combo11.getText(),
						combo12.getText(), combo13.getText(), combo14.getText(), combo15.getText(),
						combo16.getText(), combo17.getText(), combo18.getText(), combo19.getText(),
						combo20.getText(), combo21.getText(), combo22.getText(),
						combo30.getText(), combo31.getText(), combo32.getText(), combo24.getText(), combo25.getText(), combo26.getText(), combo27.getText(),
						combo28.getText(), combo29.getText(), combo33.getText(), combo34.getText(),
						oldclub.getToolTipText(), text2.getText(), combo35.getText(),
						text3.getText(), combo36.getText(), combo37.getText(), combo38.getText());
				// The first search creates and opens the result frame with the list. Later
				// searches reuse the stored frame.
				if(mcont.getRf() == null) {
					mcont.setRf(new ResponceFrame());
					mcont.getRf().open(ar, mcont);
				}
				else{
					// The new list is stored before removeData and displayData run, so the redraw
					// shows the latest results. The frame is then brought to the front.
					mcont.getRf().setAr(ar);
					mcont.getRf().removeData();
					mcont.getRf().displayData();
					mcont.getRf().shell.forceActive();
				}
			}
		});
		button.setText("検索");
	}

	/**
	 * Adds a blank and then the "at most", "at least" and "equal" choices, in that order. This is
	 * used for every stat, height and weight comparison combo.
	 */
	private void comboDataSet(Combo combo) {
		combo.add("");
		combo.add("以下");
		combo.add("以上");
		combo.add("等しい");
	}

	/**
	 * Adds a blank and then the grades S, A and B, used by the CAP, FK, CK and PK combos.
	 */
	private void comboDataSet2(Combo combo) {
		combo.add("");
		combo.add("S");
		combo.add("A");
		combo.add("B");
	}
}
