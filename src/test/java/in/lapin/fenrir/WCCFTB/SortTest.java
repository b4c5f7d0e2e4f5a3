package in.lapin.fenrir.WCCFTB;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

class SortTest {

	private static List<String> sorted(List<String> values) {
		return values.stream().sorted().collect(Collectors.toList());
	}

	@Test
	void skillHeaderSortsTheResultBySkill() throws Exception {
		MainControl mcont = Frames.fresh();
		ResponceFrame frame = new ResponceFrame();
		mcont.setRf(frame);
		Frames.whileOpen(() -> frame.open(new ArrayList<>(mcont.getList()), mcont), () -> {
			Table table = Frames.table(frame.shell);
			Frames.select(table.getColumn(15));
			assertEquals(sorted(Frames.column(table, 15)), Frames.column(table, 15));
		});
	}
}
