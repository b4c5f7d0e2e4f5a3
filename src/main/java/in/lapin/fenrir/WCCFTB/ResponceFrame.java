/*
 * Shows a list of players in a 24-column table and lets the user act on them through a right-click
 * menu: add them to the team, mark them as held cards, or swap them with a team member.
 * Double-clicking a row opens a single-card view. Clicking a column header sorts by that column.
 * `open` stores the list and the `MainControl`, builds the window in `createContents`, then blocks
 * in the SWT event loop until the window is disposed. The `gAr` list and the order flags are
 * shared: header clicks replace `gAr` with a sorted copy, and `displayData` redraws rows from it.
 * Each row action rebuilds a key `Player` from the visible cells and resolves it through `mcont`.
 */
package in.lapin.fenrir.WCCFTB;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * プレイヤー表示画面を表す。
 *
 */
public class ResponceFrame implements SelectionListener {

	/**
	 * Returned by open; nothing in this class assigns it.
	 */
	protected Object result;
	protected Display display;
	protected Shell shell;

	/**
	 * Column positions follow creation order in createContents, so cell indexes 0 to 23 used by
	 * displayData and the handlers depend on that order.
	 */
	private Table table;

	/**
	 * Header widgets compared with the event source in widgetSelected; field numbers do not match
	 * positions, for example col23 is the NO column at index 1 and col24 is CAP(UP) at index 20.
	 */
	private TableColumn col1;
	private TableColumn col2;
	private TableColumn col3;
	private TableColumn col4;
	private TableColumn col5;
	private TableColumn col6;
	private TableColumn col7;
	private TableColumn col8;
	private TableColumn col9;
	private TableColumn col10;
	private TableColumn col11;
	private TableColumn col12;
	private TableColumn col13;
	private TableColumn col14;
	private TableColumn col15;
	private TableColumn col16;
	private TableColumn col17;
	private TableColumn col18;
	private TableColumn col19;
	private TableColumn col20;
	private TableColumn col21;
	private TableColumn col22;
	private TableColumn col23;
	private TableColumn col24;

	/**
	 * The rows on screen in their current order; a sort assigns a new list collected from a
	 * stream, so the list passed to open or setAr is not reordered.
	 */
	private List<Player> gAr;

	// テーブルのソート
	private int order1 = 0;
	/**
	 * Like order1 above, each flag is 0 when the next click on its column sorts ascending and 1
	 * when it sorts descending; at most one flag is 1 at a time, because every sort clears all of
	 * them first.
	 */
	private int order2 = 0;
	private int order3 = 0;
	private int order4 = 0;
	private int order5 = 0;
	private int order6 = 0;
	private int order7 = 0;
	private int order8 = 0;
	private int order9 = 0;
	private int order10 = 0;
	private int order11 = 0;
	private int order12 = 0;
	private int order13 = 0;
	private int order14 = 0;
	private int order15 = 0;
	private int order16 = 0;
	private int order17 = 0;
	private int order18 = 0;
	private int order19 = 0;
	private int order20 = 0;
	private int order21 = 0;
	private int order22 = 0;
	private int order23 = 0;
	private int order24 = 0;

	/**
	 * Shared controller that owns the team and held-card lists and references to the other frames.
	 */
	private MainControl mcont = null;

	/**
	 * Kept as a field so setSubMenu can swap its drop-down each time the popup opens.
	 */
	private MenuItem itemRed6;

	/**
	 * プレイヤー表示画面を表示する。
	 *
	 * @wbp.parser.entryPoint
	 */
	public Object open(final List<Player> ar, final MainControl mcont) {

		// Must be set before createContents, because displayData asks mcont for the rarity and
		// position colours.
		this.mcont = mcont;

		// Must be set before createContents, whose final displayData call reads it.
		this.gAr = ar;

		display = Display.getDefault();

		// プレイヤー表示画面を初期化する。
		this.createContents();

		// プレイヤー表示画面を開く。
		shell.open();

		// レイアウトを適用する。
		shell.layout();

		// 画面を閉じる流れでプレイヤーデータ表示画面をクリアする。
		shell.addShellListener(new ShellAdapter() {
			@Override
			public void shellClosed(final ShellEvent e) {
				// Clears the controller's reference so a later request builds a fresh frame
				// instead of using a disposed one.
				mcont.setRf(null);
			}
		});

		// 画面を表示する。
		while (!shell.isDisposed()) {
			// open does not return until the window is disposed, because this loop dispatches
			// events until then.
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		return result;
	}

	/**
	 * プレイヤー表示画面を閉じる。
	 */
	public void close() {
		// Guard keeps close from failing on a shell the user already closed.
		if (!shell.isDisposed()) {
			shell.close();
		}
	}

	/**
	 * プレイヤー表示画面を初期化する。
	 */
	private void createContents() {

		// プレイヤー表示画面を生成する。
		shell = new Shell(display, SWT.TITLE | SWT.CLOSE | SWT.MIN);

		// プレイヤー表示画面のサイズを指定する。
		shell.setSize(1024, 700);

		// プレイヤー表示画面のタイトルを指定する。
		shell.setText("WCCF Team Builder");

		// 右クリックメニューのメニューを生成する。
		final Menu menu = new Menu(shell, SWT.POP_UP);

		// チームに追加を追加する。
		final MenuItem itemRed = new MenuItem(menu, SWT.PUSH);

		itemRed.setText("チームに追加");

		// Builds a lookup key from cells 0, 1, 2, 4 and 14 (VER, NO, name, rarity, KP) of the
		// first selected row; reordering columns would feed the wrong text into these setters.
		itemRed.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {

				if (gAr.isEmpty()) {
					return;
				}

				final TableItem[] items = table.getSelection();

				if (items.length < 1) {
					return;
				}

				Player vo = new Player();

				vo.setVer(items[0].getText(0));
				vo.setNo(items[0].getText(1));
				vo.setName(items[0].getText(2));
				vo.setRarity(items[0].getText(4));
				vo.setKp(items[0].getText(14));

				vo = mcont.getListPlayer(vo);

				// A negative result shows the "cannot add more" message and a positive one the
				// duplicate-name message; even then the team view is redrawn and the change flag
				// set.
				int iRet = mcont.setTeamList(vo);

				if (iRet < 0) {
					final MessageBox box1 = new MessageBox(shell, SWT.OK);
					box1.setMessage("これ以上追加できません。");
					box1.open();
				} else if (iRet > 0) {
					final MessageBox box1 = new MessageBox(shell, SWT.OK);
					box1.setMessage("同じ名前のプレイヤーが既に追加されています。");
					box1.open();
				}

				// チーム画面が開いていれば再描画する。
				if (mcont.getTf() != null) {
					mcont.getTf().removeData();
					mcont.getTf().displayData();
				}

				// チーム構成に変更があったことを通知する。
				mcont.setChangeData(true);
			}
		});

		// すべてチームに追加を追加する。
		final MenuItem itemRed2 = new MenuItem(menu, SWT.PUSH);

		itemRed2.setText("すべてチームに追加");

		itemRed2.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {

				if (gAr.isEmpty()) {
					return;
				}

				// Adds every displayed player in the current sort order; each setTeamList result
				// is ignored, so no message appears when a player is refused.
				gAr.stream().forEach(vo -> {

					mcont.setTeamList(vo);
				});

				// チーム画面が開いていれば再描画する。
				if (mcont.getTf() != null) {
					mcont.getTf().removeData();
					mcont.getTf().displayData();
				}

				// チーム構成に変更があったことを通知する。
				mcont.setChangeData(true);
			}
		});

		// 保有しているカードに設定を追加する。
		final MenuItem itemRed3 = new MenuItem(menu, SWT.PUSH);

		itemRed3.setText("保有しているカードに設定");

		itemRed3.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {

				if (gAr.isEmpty()) {
					return;
				}

				final TableItem[] items = table.getSelection();

				if (items.length < 1) {
					return;
				}

				Player vo = new Player();

				vo.setVer(items[0].getText(0));
				vo.setNo(items[0].getText(1));
				vo.setName(items[0].getText(2));
				vo.setRarity(items[0].getText(4));
				vo.setKp(items[0].getText(14));

				vo = mcont.getListPlayer(vo);

				// The selected card is appended to the held list without checking whether it is
				// already there, then the list is handed back through setHave.
				final List<Player> lst = mcont.getHave();

				lst.add(vo);

				mcont.setHave(lst);
			}
		});

		// 保有しているカードから除外を追加する。
		final MenuItem itemRed4 = new MenuItem(menu, SWT.PUSH);

		itemRed4.setText("保有しているカードから除外");

		itemRed4.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {

				if (gAr.isEmpty()) {
					return;
				}

				final TableItem[] items = table.getSelection();

				if (items.length < 1) {
					return;
				}

				Player vo = new Player();

				vo.setVer(items[0].getText(0));
				vo.setNo(items[0].getText(1));
				vo.setName(items[0].getText(2));
				vo.setRarity(items[0].getText(4));
				vo.setKp(items[0].getText(14));

				vo = mcont.getListPlayer(vo);

				// removeHave returns the list that setHave then stores.
				mcont.setHave(mcont.removeHave(vo));
			}
		});

		// すべてを保有しているカードに設定を追加する。
		final MenuItem itemRed5 = new MenuItem(menu, SWT.PUSH);

		itemRed5.setText("すべてを保有しているカードに設定");

		itemRed5.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {

				if (gAr.isEmpty()) {
					return;
				}

				final List<Player> lst = mcont.getHave();

				// Appends every displayed player, in table order, to the held list obtained from
				// mcont.
				gAr.stream().forEach(vo -> {
					lst.add(vo);
				});

				mcont.setHave(lst);
			}
		});

		// 入替を追加する。
		itemRed6 = new MenuItem(menu, SWT.CASCADE);

		// A cascade item; its entries come from the current team and are rebuilt both here and
		// each time the popup opens.
		itemRed6.setText("入れ替え");

		// サブメニュー（入替）を設定する。
		setSubMenu();

		// メニューを開くたびに入替メニューを今のチームで作り直す。
		menu.addMenuListener(new MenuAdapter() {
			@Override
			public void menuShown(final MenuEvent e) {
				setSubMenu();
			}
		});

		// 表示テーブルを追加する。
		table = new Table(shell, SWT.BORDER | SWT.FULL_SELECTION);

		// 表示テーブルの大きさを指定する。
		table.setBounds(10, 10, 998, 652);

		// ヘッダーを表示する。
		table.setHeaderVisible(true);

		// 表罫線を表示する。
		table.setLinesVisible(true);

		// 右クリックメニューを追加する。
		table.setMenu(menu);

		// マウスダブルクリックイベントを追加する。
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(final MouseEvent e) {

				// An empty table has no selection, so this check also covers the empty-list case
				// that the menu handlers test separately.
				final TableItem[] items = table.getSelection();

				if (items.length < 1) {
					return;
				}

				Player vo = new Player();

				vo.setVer(items[0].getText(0));
				vo.setNo(items[0].getText(1));
				vo.setName(items[0].getText(2));
				vo.setRarity(items[0].getText(4));
				vo.setKp(items[0].getText(14));

				vo = mcont.getListPlayer(vo);

				// The resolved player is stored on the controller for the single-card view to read
				// when it opens or refreshes.
				mcont.setPlayer(vo);

				// シングルカード画面を表示する。
				if (mcont.getScf() == null) {
					mcont.setScf(new SingleCardFrame());
					mcont.getScf().open(mcont);
				} else {
					mcont.getScf().displayData();
					mcont.getScf().shell.forceActive();
				}
			}
		});

		// 表示用のカラムを追加する。
		col1 = addColumn("VER", 80);
		// Created second, so the NO cells sit at index 1 even though the field is numbered 23.
		col23 = addColumn("NO", 80);
		col2 = addColumn("名前", 240);
		col3 = addColumn("国籍", 180);
		col4 = addColumn("レアリティ", 100);
		col5 = addColumn("チーム", 200);
		col6 = addColumn("POS", 50);
		col7 = addColumn("OFF", 50);
		col8 = addColumn("DEF", 50);
		col9 = addColumn("TEC", 50);
		col10 = addColumn("POW", 50);
		col11 = addColumn("SPE", 50);
		col12 = addColumn("STA", 50);
		col13 = addColumn("TOTAL", 80);
		col14 = addColumn("KP", 200);
		col15 = addColumn("SKILL", 200);
		col16 = addColumn("SS", 100);
		col17 = addColumn("BP", 100);
		col18 = addColumn("GK", 100);
		col19 = addColumn("CAP", 40);
		col24 = addColumn("CAP(UP)", 100);
		col20 = addColumn("FK", 40);
		col21 = addColumn("CK", 40);
		col22 = addColumn("PK", 40);

		// 表データを表示する。
		displayData();
	}

	/**
	 * ヘッダーを選択した時の処理。（ソート）
	 */
	@Override
	public void widgetSelected(final SelectionEvent e) {

		// Every call returns 0 except the one whose column fired the event. For example, the first
		// click on OFF sorts ascending and leaves order7 at 1; a second click sorts descending and
		// resets it to 0.
		order1 = sortColumn(e, col1, Player::getVer, order1);
		order23 = sortColumn(e, col23, Player::getNo, order23);
		order2 = sortColumn(e, col2, Player::getName, order2);
		order3 = sortColumn(e, col3, Player::getCountry, order3);
		order4 = sortColumn(e, col4, Player::getRarity, order4);
		order5 = sortColumn(e, col5, Player::getTeam, order5);
		order6 = sortColumn(e, col6, Player::getPos, order6);
		order7 = sortColumn(e, col7, Player::getOff, order7);
		order8 = sortColumn(e, col8, Player::getDef, order8);
		order9 = sortColumn(e, col9, Player::getTec, order9);
		order10 = sortColumn(e, col10, Player::getPow, order10);
		order11 = sortColumn(e, col11, Player::getSpe, order11);
		order12 = sortColumn(e, col12, Player::getSta, order12);
		order13 = sortColumn(e, col13, Player::getTotal, order13);
		order14 = sortColumn(e, col14, Player::getKp, order14);
		order15 = sortColumn(e, col15, Player::getSkill, order15);
		order16 = sortColumn(e, col16, Player::getSs, order16);
		order17 = sortColumn(e, col17, Player::getBp, order17);
		order18 = sortColumn(e, col18, Player::getGk, order18);
		order19 = sortColumn(e, col19, Player::getCap, order19);
		order24 = sortColumn(e, col24, Player::getCp, order24);
		order20 = sortColumn(e, col20, Player::getFk, order20);
		order21 = sortColumn(e, col21, Player::getCk, order21);
		order22 = sortColumn(e, col22, Player::getPk, order22);

		// 表データを表示する。
		displayData();
	}

	/**
	 * 表データを削除する。
	 */
	protected void removeData() {

		// Clears all rows; displayData calls this first so rows are not duplicated.
		table.removeAll();
	}

	/**
	 * Required by SelectionListener; default selection on a header does nothing.
	 */
	public void widgetDefaultSelected(final SelectionEvent e) {
	}

	/**
	 * ソートの整列をすべてクリアする。
	 */
	private void orderClear() {
		// Called by every sort so that a column sorted earlier starts ascending again the next
		// time it is clicked.
		order1 = 0;
		order2 = 0;
		order3 = 0;
		order4 = 0;
		order5 = 0;
		order6 = 0;
		order7 = 0;
		order8 = 0;
		order9 = 0;
		order10 = 0;
		order11 = 0;
		order12 = 0;
		order13 = 0;
		order14 = 0;
		order15 = 0;
		order16 = 0;
		order17 = 0;
		order18 = 0;
		order19 = 0;
		order20 = 0;
		order21 = 0;
		order22 = 0;
		order23 = 0;
		order24 = 0;
	}

	/**
	 * intを文字列に変換する。（補足として、0または100の場合は空文字を返す。）
	 *
	 * @param val
	 *            変換対象のint
	 * @return 変換後の文字列
	 */
	private String toString(final int val) {

		// Turns both 0 and 100 into an empty cell; for example, 57 becomes "57" and 100 becomes
		// "".
		return val == 0 ? "" : val == 100 ? "" : String.valueOf(val);
	}

	/**
	 * Registers this frame as the header listener, so every click lands in widgetSelected; the new
	 * column takes the next position index.
	 */
	private TableColumn addColumn(final String colHeader, final int colWidth) {

		final TableColumn tc = new TableColumn(table, SWT.NONE);

		tc.setWidth(colWidth);
		tc.setText(colHeader);
		tc.addSelectionListener(this);

		return tc;
	}

	/**
	 * For String keys. Stream.sorted is stable for a list, so rows with equal keys keep their
	 * previous relative order. Comparator.comparing calls compareTo on the keys, so a null key
	 * throws NullPointerException.
	 */
	private int sortColumn(final SelectionEvent e, final TableColumn col,final Function<Player, String> func, final int order) {

		if (e.getSource() == col) {
			if (order == 0) {
				// Only the clicked column reaches this branch; the new flag value is returned for
				// widgetSelected to store, after orderClear has zeroed the rest.
				gAr = gAr.stream().sorted(Comparator.comparing(func)).collect(Collectors.toList());

				// ソートを変更する。
				orderClear();
				return 1;
			}
			gAr = gAr.stream().sorted(Comparator.comparing(func).reversed()).collect(Collectors.toList());

			// ソートを変更する。
			orderClear();
		}
		return 0;
	}

	/**
	 * Same toggle as the String version but compares int keys; Java picks the overload from
	 * whether the getter reference yields a String or an int.
	 */
	private int sortColumn(final SelectionEvent e, final TableColumn col,final ToIntFunction<Player> func, final int order) {

		if (e.getSource() == col) {
			if (order == 0) {
				gAr = gAr.stream().sorted(Comparator.comparingInt(func)).collect(Collectors.toList());

				// ソートを変更する。
				orderClear();
				return 1;
			}
			gAr = gAr.stream().sorted(Comparator.comparingInt(func).reversed()).collect(Collectors.toList());

			// ソートを変更する。
			orderClear();
		}
		return 0;
	}

	/**
	 * 表データを表示する。
	 */
	protected void displayData() {

		// 表データを削除する。
		removeData();

		// 表データをセットする。
		gAr.stream().forEach(vo -> {

			// One item per player in gAr order, so the row index matches the list index after any
			// sort.
			final TableItem item1 = new TableItem(table, SWT.NONE);

			item1.setText(0, vo.getVer());
			item1.setText(1, vo.getNo());
			item1.setText(2, vo.getName());
			item1.setText(3, vo.getCountry());
			item1.setText(4, vo.getRarity());
			// Rarity and position cells are coloured by mcont from their text; the display is
			// passed in to create the colours.
			item1.setBackground(4, mcont.selectColor3(vo.getRarity(), display));
			item1.setForeground(4, mcont.selectColor4(vo.getRarity(), display));
			item1.setText(5, vo.getTeam());
			item1.setText(6, vo.getPos());
			item1.setBackground(6, mcont.selectColor1(vo.getPos(), display));
			item1.setForeground(6, mcont.selectColor2(vo.getPos(), display));
			// Stat columns go through toString(int), so values of 0 or 100 show as blank cells.
			item1.setText(7, this.toString(vo.getOff()));
			item1.setText(8, this.toString(vo.getDef()));
			item1.setText(9, this.toString(vo.getTec()));
			item1.setText(10, this.toString(vo.getPow()));
			item1.setText(11, this.toString(vo.getSpe()));
			item1.setText(12, this.toString(vo.getSta()));
			item1.setText(13, this.toString(vo.getTotal()));
			item1.setText(14, vo.getKp());
			item1.setText(15, vo.getSkill());
			item1.setText(16, vo.getSs());
			item1.setText(17, vo.getBp());
			item1.setText(18, vo.getGk());
			item1.setText(19, vo.getCap());
			item1.setText(20, vo.getCp());
			item1.setText(21, vo.getFk());
			item1.setText(22, vo.getCk());
			item1.setText(23, vo.getPk());
		});
	}

	/**
	 * Replaces the list but does not redraw; rows change only on the next displayData call.
	 */
	public void setAr(final List<Player> ar) {

		this.gAr = ar;

		// 新しい一覧はどの列でもソートされていないので、ソートの整列をクリアする。
		orderClear();
	}

	/**
	 * 入替メニュー（サブメニュー）を表示する。（チームに存在しているプレイヤーを選択する。）
	 */
	private void setSubMenu() {

		final Menu menuSubRed3 = new Menu(shell, SWT.DROP_DOWN);

		// Every call creates a new drop-down and attaches it to the replace item, so the entries
		// reflect the team as it is at that moment. The drop-down it replaces is disposed.
		final Menu oldMenu = itemRed6.getMenu();
		itemRed6.setMenu(menuSubRed3);
		if (oldMenu != null) {
			oldMenu.dispose();
		}

		// One entry per team member, in team-list order.
		final List<Player> ar = mcont.getTeamList();

		ar.stream().forEach(vo -> {

			final MenuItem itemSubRed3 = new MenuItem(menuSubRed3, SWT.PUSH);

			// Fields are joined with a full-width space (U+3000) so the handler below can split
			// the label back into the five key fields.
			itemSubRed3.setText(new StringBuilder(String.valueOf(vo.getVer())).append("　").append(vo.getNo()).append("　")
					.append(vo.getName()).append("　").append(vo.getRarity()).append("　").append(vo.getKp()).toString());

			itemSubRed3.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent e) {

					final TableItem[] items = table.getSelection();

					if (items.length < 1) {
						return;
					}

					final MenuItem item = (MenuItem) e.widget;

					// Relies on no field containing a full-width space; otherwise data[0] to
					// data[4] would hold the wrong parts.
					final String[] data = item.getText().split("　");

					Player vo = new Player();

					vo.setVer(data[0]);
					vo.setNo(data[1]);
					vo.setName(data[2]);
					vo.setRarity(data[3]);
					vo.setKp(data[4]);

					// vo is the team member to be swapped out, resolved from the team list; vo2
					// below is the selected table player, resolved from the player list.
					vo = mcont.getTeamListPlayer(vo);

					Player vo2 = new Player();

					vo2.setVer(items[0].getText(0));
					vo2.setNo(items[0].getText(1));
					vo2.setName(items[0].getText(2));
					vo2.setRarity(items[0].getText(4));
					vo2.setKp(items[0].getText(14));

					vo2 = mcont.getListPlayer(vo2);

					// A positive result shows the duplicate-name message; either way the team view
					// is redrawn, the change flag is set and the submenu is rebuilt so its labels
					// match the new team.
					int iRet = mcont.replaceTeamList(vo, vo2);

					if (iRet > 0) {
						final MessageBox box1 = new MessageBox(shell, SWT.OK);
						box1.setMessage("同じ名前のプレイヤーが既に追加されています。");
						box1.open();
					}

					// チーム画面が開いていれば再描画する。
					if (mcont.getTf() != null) {
						mcont.getTf().removeData();
						mcont.getTf().displayData();
					}

					// チーム構成に変更があったことを通知する。
					mcont.setChangeData(true);

					// 入替メニューが正しく動作されるようにリセットする。
					setSubMenu();
				}
			});
		});
	}
}
