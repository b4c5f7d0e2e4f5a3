package in.lapin.fenrir.WCCFTB;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 印刷画面。TeamFrame が書いた printOut.html を表示し、そのスクリプトが印刷ダイアログを開く。
 */
public class BrowserFrame {

	protected Object result;
	protected Display display;
	protected Shell shell;

	/**
	 * 印刷画面を開き、閉じられるまでイベントを処理する。
	 */
	public Object open() {
		display = Display.getDefault();
		createContents();
		shell.open();
		shell.layout();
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
		shell.setSize(800, 600);
		shell.setText("WCCF Team Builder");
		shell.setLayout(new FillLayout());

		Browser browser = new Browser(shell, SWT.NONE);
		try {
			// printOut.html is written in Shift_JIS with no charset of its own, so it is decoded
			// here and handed to the browser as text.
			browser.setText(new String(Files.readAllBytes(Paths.get("printOut.html")), Charset.forName("Shift_JIS")));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
