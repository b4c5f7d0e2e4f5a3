/*
 * Shows the user's held cards, taken from MainControl.getHave(), in a 24-column SWT table. A click
 * on a header sorts the cards, and a pop-up menu item removes the selected card from the held
 * list. open() stores the controller, keeps its list in gAr, builds the shell, and then runs the
 * event loop until the shell is disposed; closing the shell calls setOclf(null) on the controller.
 * gAr is the one list every path shares: sortColumn replaces it with a sorted copy, the menu
 * action reloads it from the controller, and displayData rebuilds every row from it.
 */
package in.lapin.fenrir.WCCFTB;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * The frame registers itself as the selection listener of every header, so widgetSelected receives
 * each header click, while widgetDefaultSelected does nothing.
 */
public class OwnCardListFrame implements SelectionListener {
	protected Object result;
	protected Display display;
	protected Shell shell;
	private Table table;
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
	private List<Player> gAr;
	/**
	 * There is one flag per column. A value of 1 means that column's last sort was ascending, so
	 * the next click sorts it descending. Every other flag is 0, because each sort clears all
	 * flags before the clicked column's new value is stored.
	 */
	private int order1 = 0, order2 = 0, order3 = 0, order4 = 0, order5 = 0, order6 = 0, order7 = 0, order8 = 0,
			order9 = 0, order10 = 0, order11 = 0, order12 = 0, order13 = 0, order14 = 0, order15 = 0, order16 = 0,
			order17 = 0, order18 = 0, order19 = 0, order20 = 0, order21 = 0, order22 = 0, order23 = 0, order24 = 0;
	/**
	 * The controller supplies and changes the held list and chooses the cell colours; open() sets
	 * it, and the menu action and displayData read it.
	 */
	private MainControl mcont = null;

	/**
	 * ウィンドウを開き、閉じられるまでイベントを処理する
	 * 
	 * @param mcont
	 */
	public Object open(MainControl mcont) {
		this.mcont = mcont;
		// This must be set before createContents(), because that method ends in displayData(),
		// which iterates gAr.
		this.gAr = this.mcont.getHave();
		display = Display.getDefault();
		createContents();
		shell.open();
		shell.layout();
		// The listener is added before the loop below starts dispatching, so a close by the user
		// still reaches it.
		shell.addShellListener(new ShellAdapter() {
			/**
			 * 終了ボタンを押したら呼ばれる
			 */
			public void shellClosed(ShellEvent e) {
				mcont.setOclf(null);
			}
		});
		// This blocks the caller until the shell is disposed, so open() returns only after the
		// window is gone.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	public void close() {
		// The precondition is that open() has run; before that, shell is still null.
		if (!shell.isDisposed()) {
			shell.close();
		}
	}

	/**
	 * Create contents of the window.
	 */
	private void createContents() {
		// The shell has no resize or maximise style, so its size stays at 1024 by 700 and the
		// table's fixed bounds need no layout.
		shell = new Shell(display, SWT.CLOSE | SWT.TITLE | SWT.MIN);
		shell.setSize(1024, 700);
		shell.setText("WCCF Team Builder");

		Menu menu = new Menu(shell, SWT.POP_UP);
		MenuItem itemRed = new MenuItem(menu, SWT.PUSH);
		itemRed.setText("保有しているカードから除外");
		itemRed.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// With no held cards there is nothing to remove.
				if (gAr.isEmpty()) {
					return;
				}
				TableItem[] items = table.getSelection();
				// If nothing is selected, nothing happens. The table lacks SWT.MULTI, so otherwise
				// items[0] is the only selected row.
				if (items.length < 1) {
					return;
				}
				// A lookup key is built from the row's cell texts: VER (0), NO (1), name (2),
				// rarity (4) and KP (14). These indexes must follow the addColumn order below.
				Player vo = new Player();
				vo.setVer(items[0].getText(0));
				vo.setNo(items[0].getText(1));
				vo.setName(items[0].getText(2));
				vo.setRarity(items[0].getText(4));
				vo.setKp(items[0].getText(14));
				// The controller maps the partial key to a full Player, which is passed to
				// removeHave; the result of removeHave becomes the new held list.
				vo = mcont.getListPlayer(vo);
				mcont.setHave(mcont.removeHave(vo));
				// The list comes back in mcont's order, not the last header sort, so the order
				// flags are cleared too.
				gAr = mcont.getHave();
				orderClear();
				displayData();
			}
		});

		table = new Table(shell, SWT.FULL_SELECTION | SWT.BORDER);
		table.setBounds(10, 10, 998, 652);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setMenu(menu);

		// Columns are created in display order, which fixes each cell index used by displayData
		// and the menu action: VER is 0, NO is 1, CAP(UP) is 20 and PK is 23. The field names do
		// not follow that order; for example, col23 is column 1 and col24 is column 20.
		col1 = addColumn("VER", 80);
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

		displayData();
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Every column is tried in turn, but only the call whose col is the event source sorts;
		// all the others return 0. For example, with order5 at 0, a click on the team header sorts
		// ascending and sets order5 to 1. A second click sorts descending and sets it back to 0,
		// and a click on another header in between also resets it to 0.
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

		// The table is redrawn from the reordered gAr after any header click.
		displayData();
	}

	/**
	 * テーブルの内容を空にする
	 */
	protected void removeData() {
		table.removeAll();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	/**
	 * ソート状態をクリア
	 */
	private void orderClear() {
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
	 * 数値を表示用の文字列に変換（0と100は空欄）
	 */
	private String toString(int val) {
		// Both 0 and 100 show as empty cells: 85 gives "85", while 0 and 100 give "". Only the
		// display text changes; sorting still uses the int values, so blank cells sort as 0 or as
		// 100.
		return val == 0 ? "" : val == 100 ? "" : String.valueOf(val);
	}

	/**
	 * テーブルにカラム(列)を追加
	 * @param colHeader カラム名
	 * @param colWidth カラム幅
	 * @return テーブルカラム
	 */
	private TableColumn addColumn(String colHeader, int colWidth) {
		TableColumn tc = new TableColumn(table, SWT.NONE);

		tc.setWidth(colWidth);
		tc.setText(colHeader);
		tc.addSelectionListener(this);
		return tc;
	}

	/**
	 * テーブルの列（カラム）をソート
	 * 
	 * @param e イベント
	 * @param col ソートするカラム
	 * @param func ソートするテーブルカラムに対応するFunction
	 * @param order ソートする順番（昇順or降順）
	 * @return 現在の(ソートされた)順番
	 */
	private int sortColumn(SelectionEvent e, TableColumn col, Function<Player, String> func, int order) {
		// Only the clicked header's call does anything, and the source is compared by reference.
		if (e.getSource() == col) {
			// The sort builds a new list rather than sorting in place, so the list received from
			// the controller keeps its order. orderClear() runs before the return, so the caller's
			// assignment of 1 is the only flag left set.
			if (order == 0) {
				// String keys use natural String order, character by character, so "10" sorts
				// before "9". A null key would throw NullPointerException; Player's empty-string
				// defaults avoid that unless a setter stores null.
				gAr = gAr.stream()
						.sorted(Comparator.comparing(func))
						.collect(Collectors.toList());
				orderClear();
				return 1;
			} else {
				// This is the descending branch. It falls through to return 0, so the next click
				// on this header sorts ascending again.
				gAr = gAr.stream()
						.sorted(Comparator.comparing(func).reversed())
						.collect(Collectors.toList());
				orderClear();
			}
		}
		return 0;
	}
	/**
	 * This overload has the same toggle, but for int keys, which compare numerically, so 9 sorts
	 * before 10.
	 */
	private int sortColumn(SelectionEvent e, TableColumn col, ToIntFunction<Player> func, int order) {
		if (e.getSource() == col) {
			if (order == 0) {
				gAr = gAr.stream()
						.sorted(Comparator.comparingInt(func))
						.collect(Collectors.toList());
				orderClear();
				return 1;
			} else {
				gAr = gAr.stream()
						.sorted(Comparator.comparingInt(func).reversed())
						.collect(Collectors.toList());
				orderClear();
			}
		}
		return 0;
	}

	/**
	 * テーブルにデータを表示
	 */
	protected void displayData() {
		// Every row is cleared first, so the rows always match gAr exactly, in its current order.
		removeData();

		gAr.stream()
			.forEach(vo -> {
				TableItem item1 = new TableItem(table, SWT.NONE);
				item1.setText(0, vo.getVer());
				item1.setText(1, vo.getNo());
				item1.setText(2, vo.getName());
				item1.setText(3, vo.getCountry());
				item1.setText(4, vo.getRarity());
				// The rarity and position cells take their background and foreground colours from
				// the controller, chosen by the cell's own text.
				item1.setBackground(4, mcont.selectColor3(vo.getRarity(), display));
				item1.setForeground(4, mcont.selectColor4(vo.getRarity(), display));
				item1.setText(5, vo.getTeam());
				item1.setText(6, vo.getPos());
				item1.setBackground(6, mcont.selectColor1(vo.getPos(), display));
				item1.setForeground(6, mcont.selectColor2(vo.getPos(), display));
				// The stat columns pass through toString(int), so 0 and 100 appear blank.
				item1.setText(7, toString(vo.getOff()));
				item1.setText(8, toString(vo.getDef()));
				item1.setText(9, toString(vo.getTec()));
				item1.setText(10, toString(vo.getPow()));
				item1.setText(11, toString(vo.getSpe()));
				item1.setText(12, toString(vo.getSta()));
				item1.setText(13, toString(vo.getTotal()));
				item1.setText(14, vo.getKp());
				item1.setText(15, vo.getSkill());
				item1.setText(16, vo.getSs());
				item1.setText(17, vo.getBp());
				item1.setText(18, vo.getGk());
				item1.setText(19, vo.getCap());
				// Column 20, headed CAP(UP), shows getCp(), not the cap field.
				item1.setText(20, vo.getCp());
				item1.setText(21, vo.getFk());
				item1.setText(22, vo.getCk());
				item1.setText(23, vo.getPk());
			});
	}

	/**
	 * @param gAr the gAr to set
	 */
	public void setAr(List<Player> gAr) {
		// This replaces the list without redrawing. A header click then sorts and shows this list,
		// whereas a removal reloads the list from the controller instead.
		this.gAr = gAr;
	}
}
