package in.lapin.fenrir.WCCFTB;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Drives the frames as a user would: each frame's open() runs its own event loop, so the checks run
 * inside that loop and then close every window the action opened.
 */
final class Frames {

	static final Display display = Display.getDefault();

	/** A controller with an empty team and no owned cards: both lists are shared by every controller. */
	static MainControl fresh() throws Exception {
		MainControl mcont = new MainControl();
		mcont.getTeamList().clear();
		mcont.getHave().clear();
		return mcont;
	}

	/** The card of the shipped list with this number. */
	static Player card(MainControl mcont, String no) {
		return mcont.getList().stream().filter(vo -> vo.getNo().equals(no)).findFirst().get();
	}

	/** Opens the result window on every card; check runs while it is open. */
	static void openResult(MainControl mcont, Check check) {
		ResponceFrame frame = new ResponceFrame();
		mcont.setRf(frame);
		whileOpen(() -> frame.open(new ArrayList<>(mcont.getList()), mcont), check);
	}

	/** Opens the team window; check runs while it is open. */
	static void openTeam(MainControl mcont, Check check) {
		TeamFrame frame = new TeamFrame();
		mcont.setTf(frame);
		whileOpen(() -> frame.open(mcont), check);
	}

	/** Builds the main window without its event loop; its form drives the searches. */
	static MainFrame mainFrame() {
		MainFrame frame = new MainFrame();
		frame.createContents(display);
		return frame;
	}

	static Button button(Composite parent, String text) {
		return children(parent, Button.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
	}

	interface Check {
		void run() throws Exception;
	}

	/** Runs action, which opens a window; check runs once the window is up, then the new windows close. */
	static void whileOpen(Runnable action, Check check) {
		List<Shell> before = Arrays.asList(display.getShells());
		Throwable[] failure = new Throwable[1];
		display.asyncExec(() -> {
			try {
				check.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
			for (Shell shell : display.getShells()) {
				if (!before.contains(shell)) {
					shell.close();
				}
			}
		});
		action.run();
		if (failure[0] instanceof Error) {
			throw (Error) failure[0];
		} else if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
	}

	/** The newest window that is still open. */
	static Shell newest() {
		Shell[] shells = display.getShells();
		return shells[shells.length - 1];
	}

	static void select(Widget widget) {
		widget.notifyListeners(SWT.Selection, new Event());
	}

	static void choose(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		select(combo);
	}

	static void menu(Control control, String text) {
		menu(control.getMenu(), text);
	}

	static void menu(Menu menu, String text) {
		for (MenuItem item : menu.getItems()) {
			if (item.getText().equals(text)) {
				select(item);
				return;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	static void doubleClick(Table table, int row) {
		table.setSelection(row);
		table.notifyListeners(SWT.MouseDoubleClick, new Event());
	}

	/** Runs the drag listeners of from and the drop listeners of to, as a drag from one to the other does. */
	static void dragAndDrop(Control from, Control to) throws Exception {
		DragSource source = (DragSource) from.getData(DND.DRAG_SOURCE_KEY);
		DropTarget target = (DropTarget) to.getData(DND.DROP_TARGET_KEY);
		for (DragSourceListener listener : source.getDragListeners()) {
			listener.dragSetData(dndEvent(DragSourceEvent.class, source));
		}
		for (DropTargetListener listener : target.getDropListeners()) {
			listener.drop(dndEvent(DropTargetEvent.class, target));
		}
	}

	private static <T> T dndEvent(Class<T> type, Widget widget) throws Exception {
		Class<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> newEvent = dndEvent.getDeclaredConstructor();
		newEvent.setAccessible(true);
		Event event = (Event) newEvent.newInstance();
		event.widget = widget;
		Constructor<T> newTyped = type.getDeclaredConstructor(dndEvent);
		newTyped.setAccessible(true);
		return newTyped.newInstance(event);
	}

	static <T extends Control> List<T> children(Composite parent, Class<T> type) {
		List<T> list = new ArrayList<>();
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control)) {
				list.add(type.cast(control));
			}
		}
		return list;
	}

	static Table table(Shell shell) {
		return children(shell, Table.class).get(0);
	}

	static List<String> column(Table table, int index) {
		List<String> list = new ArrayList<>();
		for (TableItem item : table.getItems()) {
			list.add(item.getText(index));
		}
		return list;
	}
}
