/*
 * Shows one card, the one `mcont.getPlayer()` returns, as forty caption and value pairs plus
 * whether it is owned, and runs five quick searches seeded from that card. `open` stores the
 * controller, builds the widgets, shows the shell and runs the event loop until the shell is
 * disposed. `displayData` can be called again later to refill the same labels for whatever card
 * `mcont` holds then. Search results go to the result window that `mcont` holds. That window is
 * created the first time and refilled after that.
 */
package in.lapin.fenrir.WCCFTB;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * シングルカード画面。mcont.getPlayer() のカード1枚の全項目と保有状況を表示し、そのカードの値で簡易検索を行う。
 */
public class SingleCardFrame {

	protected Object result;
	protected Display display;
	protected Shell shell;

	/**
	 * Captions in the order of the 40 values that Player.toString writes.
	 */
	private static final String[] captions = { "VER", "NO", "名前", "国籍", "地域", "レアリティ", "チーム", "POS",
			"OFF", "DEF", "TEC", "POW", "SPE", "STA", "TOTAL", "SKILL", "KP", "SS", "BP", "GK", "CAP", "FK", "CK",
			"PK", "KPDID", "CAP(UP)", "背番号", "生年月日", "身長", "体重", "利き足", "GP", "LT", "TRA", "ROLE", "COND",
			"実況", "過去在籍", "SP_COLLABO", "SP_DECOLLABO" };

	/**
	 * One value label per caption, at the same index, so `displayData` can copy the i-th comma
	 * field of `Player.toString` straight into `values[i]`.
	 */
	private Label[] values = new Label[captions.length];
	private Label have;
	private Button button3;

	/**
	 * Set in `open` before `createContents` runs, because the button listeners and `displayData`
	 * read the card and the result window through it.
	 */
	private MainControl mcont = null;

	/**
	 * シングルカード画面を開き、閉じられるまでイベントを処理する。
	 * @param mcont	メインコントロール
	 */
	public Object open(MainControl mcont) {
		this.mcont = mcont;
		display = Display.getDefault();
		createContents();
		shell.open();
		shell.layout();
		// Closing the window clears the controller's reference to it, so `mcont` no longer points
		// at a disposed shell.
		shell.addShellListener(new ShellAdapter() {
			public void shellClosed(ShellEvent e) {
				mcont.setScf(null);
			}
		});
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	public void close() {
		if (!shell.isDisposed()) {
			shell.close();
		}
	}

	/**
	 * Create contents of the window.
	 */
	private void createContents() {
		shell = new Shell(display, SWT.CLOSE | SWT.TITLE | SWT.MIN);
		shell.setSize(640, 600);
		shell.setText("WCCF Team Builder");
		shell.setLayout(new GridLayout(4, false));

		// Two caption and value pairs a row: values 1 to 20 on the left, 21 to 40 on the right.
		for (int i = 0; i < captions.length / 2; i++) {
			// The grid has four columns: caption, value, caption, value. For i = 0 the row reads
			// VER and then CAP, so index i lands on the left and i + 20 on the right.
			addValue(i);
			addValue(i + captions.length / 2);
		}

		new Label(shell, SWT.NONE).setText("保有");
		have = new Label(shell, SWT.NONE);
		// The owned label spans the remaining three columns, so this row is full and the buttons
		// start on a new row.
		have.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

		addButton("名前・生年月日簡易検索").addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The card is read from `mcont` at click time, not at build time, so after a later
				// `displayData` the searches use the newly shown card.
				showResult(mcont.search2(mcont.getPlayer().getName(), mcont.getPlayer().getBirth()));
			}
		});
		// Kept in a field because `displayData` enables or disables it for each card.
		button3 = addButton("同年代簡易検索");
		button3.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				showResult(mcont.search3(mcont.getPlayer().getBirth()));
			}
		});
		addButton("国籍簡易検索").addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				showResult(mcont.search4(mcont.getPlayer().getCountry()));
			}
		});
		addButton("チーム名簡易検索").addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				showResult(mcont.search5(mcont.getPlayer().getTeam()));
			}
		});
		addButton("得意技簡易検索").addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				showResult(mcont.search6(mcont.getPlayer().getSkill()));
			}
		});

		// Runs last, because it writes into every value label, into `have` and into `button3`, and
		// all of them must exist first.
		displayData();
	}

	private void addValue(int index) {
		new Label(shell, SWT.NONE).setText(captions[index]);
		values[index] = new Label(shell, SWT.NONE);
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// The value column is sized from this hint rather than from the first card's text.
		gd.widthHint = 200;
		values[index].setLayoutData(gd);
	}

	private Button addButton(String text) {
		Button button = new Button(shell, SWT.NONE);
		// Each button spans two of the four columns, so the five buttons fill two rows and the
		// left half of a third.
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		button.setText(text);
		return button;
	}

	/**
	 * Shows a quick search's cards in the result window, as the main window's 検索 button does.
	 */
	private void showResult(List<Player> ar) {
		// With no result window yet, one is registered on `mcont` before it is opened. Otherwise
		// the existing one gets the new list, drops its old rows, redraws and comes to the front,
		// in that order.
		if (mcont.getRf() == null) {
			mcont.setRf(new ResponceFrame());
			mcont.getRf().open(ar, mcont);
		} else {
			mcont.getRf().setAr(ar);
			mcont.getRf().removeData();
			mcont.getRf().displayData();
			mcont.getRf().shell.forceActive();
		}
	}

	/**
	 * Shows the card now held by mcont.getPlayer().
	 */
	protected void displayData() {
		Player vo = mcont.getPlayer();
		// The limit of -1 keeps trailing empty fields. A card whose last values are blank still
		// splits into 40 entries, so `data[39]` stays in range. The default split would drop them
		// and overrun the array.
		String[] data = vo.toString().split(",", -1);
		for (int i = 0; i < values.length; i++) {
			values[i].setText(data[i]);
		}
		// Owned status is decided by `mcont.isHave` for this exact card.
		have.setText(mcont.isHave(vo) ? "保有" : "非保有");
		// search3 reads the year from the birth text, so it needs a birth date.
		button3.setEnabled(vo.getBirth_d() != null);
	}
}
