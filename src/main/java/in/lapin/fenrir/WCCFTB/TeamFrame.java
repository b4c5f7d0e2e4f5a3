/*
 * Shows the current team's cards, read from MainControl, in a fixed-size SWT window, and lets the
 * user edit that team and the list of owned cards from the same table. Every handler finds its
 * card the same way: it builds a Player key from the selected row's text in columns 0, 1, 2, 5 and
 * 14 (VER, NO, 名前, レアリティ, KP) and asks mcont for the stored Player that matches. Handlers that
 * change the team list then clear the table and refill it through displayData. When getFf returns
 * a frame, they also refresh that frame. open must be called first, because it sets mcont and
 * builds the widgets, and it returns only after the window is disposed.
 */
package in.lapin.fenrir.WCCFTB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * チーム一覧画面
 *
 */
public class TeamFrame implements SelectionListener {

	/**
	 * Handed back by open once the event loop ends.
	 */
	protected Object result;
	protected Display display;
	protected Shell shell;
 
    /**
     * One row per team card, in team-list order, so a row's index is also the card's position in
     * the team list.
     */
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

	/**
	 * Set by open before any widget exists; every handler and displayData read the team and owned
	 * lists through it.
	 */
	private MainControl mcont = null;
    
	/**
	 * コンストラクタ
	 */
	public TeamFrame() {
	}

	/**
	 * ダイアログを開く
	 * @param mcont	メインコントロール
	 */
	public Object open(MainControl mcont) {
		// This has to come before createContents, because createContents ends with displayData,
		// which reads mcont.getTeamList().
		this.mcont = mcont;
		display = Display.getDefault();
		createContents();
        // The close listener is attached after the shell opens; when the window is closed it hands
        // null to mcont.setTf.
        shell.open();
        shell.layout();
        shell.addShellListener(new ShellAdapter() {	    	
	    	public void shellClosed(ShellEvent e) {
	    		mcont.setTf(null);
	    	}        	
        });
        // Standard SWT loop; it blocks the caller until the shell is disposed by close or by the
        // title-bar button.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch())
                display.sleep();
        }
        return result;
	}

	/**
	 * ShellClosed
	 */
	public void close() {
		// Once the shell is disposed, calling close again does nothing.
		if(!shell.isDisposed()) {
			shell.close();
		}
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		// Without SWT.RESIZE the window stays at 830x600. The 775-wide table at x=10 leaves room
		// on the right for the ▲/▼ buttons at x=791.
		this.shell = new Shell(display, SWT.CLOSE | SWT.TITLE | SWT.MIN);
		shell.setSize(830, 600);
		shell.setText("WCCF Team Builder");
		// Pop-up menu that is attached to the table further down, so it opens on right-click over
		// the rows.
		Menu menu = new Menu(shell, SWT.NONE | SWT.POP_UP);
		
		MenuItem itemRed = new MenuItem(menu, SWT.PUSH);
		itemRed.setText("チームから削除");
		itemRed.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// An empty team or no selected row ends the action before any lookup. Only
				// items[0] is used, and the table has no SWT.MULTI, so at most one row is ever
				// selected.
				if(mcont.getTeamList().isEmpty()) return;
				TableItem[] items = TeamFrame.this.table.getSelection();
				if(items.length < 1) return;
				// The visible text only serves as a key; the object actually removed is the one
				// that getTeamListPlayer returns.
				Player vo = new Player();
				vo.setVer(items[0].getText(0));
				vo.setNo(items[0].getText(1));
				vo.setName(items[0].getText(2));
				vo.setRarity(items[0].getText(5));
				vo.setKp(items[0].getText(14));				
				vo = mcont.getTeamListPlayer(vo);
				mcont.removeTeamList(vo);
				// The table is rebuilt from scratch rather than having one row removed, so row
				// indexes stay equal to team-list positions.
				TeamFrame.this.table.removeAll();
				TeamFrame.this.displayData();
				if(mcont.getFf() != null) {
				   mcont.getFf().displayData();
				}
				mcont.setChangeData(true);
			} 
		});
		MenuItem itemRed2 = new MenuItem(menu, SWT.PUSH);
		itemRed2.setText("すべて削除");
		itemRed2.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if(mcont.getTeamList().isEmpty()) return;
				// Removal works from a copy, so removeTeamList never changes the list being
				// streamed, even when getTeamList returns mcont's live list.
				List<Player> target = new ArrayList<Player>();
				mcont.getTeamList().stream().forEach((vo)->{target.add(vo);});
				target.stream().forEach((vo)->{
					mcont.removeTeamList(vo);
				});
				TeamFrame.this.table.removeAll();
				TeamFrame.this.displayData();				
				if(mcont.getFf() != null) {
				   mcont.getFf().displayData();
				}
				// Clearing the whole team also resets the three values held through setKp1, setKp2
				// and setKp3 to empty strings.
				mcont.setKp1("");
				mcont.setKp2("");
				mcont.setKp3("");
				mcont.setChangeData(true);
			} 
		});
		MenuItem itemRed3 = new MenuItem(menu, SWT.PUSH);
		itemRed3.setText("保有しているカードに設定");
		itemRed3.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(mcont.getTeamList().isEmpty()) return;
				TableItem[] items = TeamFrame.this.table.getSelection();
				if(items.length < 1) return;
				Player vo = new Player();
				vo.setVer(items[0].getText(0));
				vo.setNo(items[0].getText(1));
				vo.setName(items[0].getText(2));
				vo.setRarity(items[0].getText(5));
				vo.setKp(items[0].getText(14));				
				// Unlike removal, this looks the card up with getListPlayer, then appends the
				// result to the owned list and stores the list back through setHave.
				vo = mcont.getListPlayer(vo);
				List<Player> lst = mcont.getHave();
				lst.add(vo);
				mcont.setHave(lst);
			} 
		});
		MenuItem itemRed4 = new MenuItem(menu, SWT.PUSH);
		itemRed4.setText("保有しているカードから除外");
		itemRed4.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(mcont.getTeamList().isEmpty()) return;
				TableItem[] items = TeamFrame.this.table.getSelection();
				if(items.length < 1) return;
				Player vo = new Player();
				vo.setVer(items[0].getText(0));
				vo.setNo(items[0].getText(1));
				vo.setName(items[0].getText(2));
				vo.setRarity(items[0].getText(5));
				vo.setKp(items[0].getText(14));				
				vo = mcont.getListPlayer(vo);
				// removeHave returns the list that is then passed to setHave.
				mcont.setHave(mcont.removeHave(vo));
			} 
		});
		MenuItem itemRed5 = new MenuItem(menu, SWT.PUSH);
		itemRed5.setText("すべてを保有しているカードに設定");
		itemRed5.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if(mcont.getTeamList().isEmpty()) return;
				List<Player> lst = mcont.getHave();
				// Every team card is appended to the owned list in one step, and the team itself
				// stays unchanged.
				mcont.getTeamList().stream().forEach((vo)->{lst.add(vo);});				
				mcont.setHave(lst);
			} 
		});
		MenuItem itemRed6 = new MenuItem(menu, SWT.PUSH);
		itemRed6.setText("非保有カードの印刷");
		itemRed6.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Collects the team cards that have no matching entry in the owned list. For
				// example, with 3 team cards where only one is owned, lst ends with the other 2.
				List<Player> lst = new ArrayList<Player>();
				mcont.getTeamList().stream().forEach((vo)->{
					// Each team card is checked against the whole owned list, and a count of 0
					// means it is not owned.
					long cnt = mcont.getHave().stream().filter((vo1)->isEquals(vo,vo1)).count();
					if(cnt < 1) lst.add(vo);
				});			    
				printOut(lst);
			}

			private boolean isEquals(Player vo1, Player vo2) {
				// Two cards match when all five key fields (ver, no, name, rarity, kp) are equal,
				// which is the same key the row handlers use.
				if(vo1.getVer().equals(vo2.getVer())
				  && vo1.getNo().equals(vo2.getNo())
				  && vo1.getName().equals(vo2.getName())
				  && vo1.getRarity().equals(vo2.getRarity())
				  && vo1.getKp().equals(vo2.getKp())) {
					return true;
				}
				return false;
			}
			
			private void printOut(List<Player> lst) {
				// The console stream is kept here so it can be restored once the HTML file is
				// written.
				PrintStream stdout = System.out;
				try{
					// Every println below goes to printOut.html in Shift_JIS until System.out is
					// put back after the page, so the Japanese headers are written in that encoding.
					System.setOut(new PrintStream(new FileOutputStream(new File("printOut.html")),false,"Shift_JIS"));
				}catch(Exception e){
					// If printOut.html cannot be opened, nothing is printed and System.out is
					// still the console.
					return;
				}				
				System.out.println("<HTML>");
				System.out.println("<HEAD>");
				System.out.println("</HEAD>");
				System.out.println("<BODY>");
				System.out.println("<TABLE BORDER=1>");
				System.out.println("<TR>");
				System.out.println("<TH WIDTH=100>バージョン</TH>");
				System.out.println("<TH WIDTH=80>No.</TH>");
				System.out.println("<TH WIDTH=200>名前</TH>");
				System.out.println("<TH WIDTH=80>レアリティ</TH>");
				System.out.println("</TR>");
				lst.stream().forEach((vo)->{
					System.out.println("<TR>");
					System.out.println("<TD>"+vo.getVer()+"</TD>");
					System.out.println("<TD>"+vo.getNo()+"</TD>");
					System.out.println("<TD>"+vo.getName()+"</TD>");
					System.out.println("<TD>"+vo.getRarity()+"</TD>");
					System.out.println("</TR>");
				});
				System.out.println("</TABLE>");
				System.out.println("</BODY>");
				System.out.println("<SCRIPT TYPE=\"text/javascript\">");
				System.out.println("window.print();");
				System.out.println("</SCRIPT>");
				System.out.println("</HTML>");	
				// The stream was made without autoflush, so closing it writes the buffered page to
				// the file before System.out is restored and the browser window opens.
				System.out.close();
				System.setOut(stdout);
				// The page written above ends with a script that calls window.print(), and then a
				// BrowserFrame is opened.
				BrowserFrame bf = new BrowserFrame();
				bf.open();
			}
		});		
        table = new Table(shell, SWT.BORDER | SWT.FULL_SELECTION);
        table.setBounds(10, 10, 775, 550);
        table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setMenu(menu);
		table.addMouseListener(new MouseAdapter() {
			// A double-click makes the row's card current in mcont. It creates and opens the
			// single-card window the first time, and after that refreshes the existing one and
			// brings it to the front.
			public void mouseDoubleClick(MouseEvent event) {
				TableItem[] items = TeamFrame.this.table.getSelection();
				if(items.length < 1) return;
				Player vo = new Player();
				vo.setVer(items[0].getText(0));
				vo.setNo(items[0].getText(1));
				vo.setName(items[0].getText(2));
				vo.setRarity(items[0].getText(5));
				vo.setKp(items[0].getText(14));
				vo = mcont.getTeamListPlayer(vo);
				mcont.setPlayer(vo);	    				
				if(mcont.getScf() == null) {	    					
					mcont.setScf(new SingleCardFrame());
					mcont.getScf().open(mcont);			    					
				}else {
					mcont.getScf().displayData();
					mcont.getScf().shell.forceActive();
				}			
			}			
		});
        // The transferred text is only the constant "dummy". The dragged card itself goes through
        // mcont.setPlayer, with the drag source recorded through setSource.
        DragSource source = new DragSource(table, DND.DROP_COPY | DND.DROP_MOVE);
        source.setTransfer(new Transfer[] { TextTransfer.getInstance() });
        source.addDragListener(new DragSourceAdapter() {
        	public void dragSetData(DragSourceEvent event) {
        		event.data = "dummy";
				TableItem[] items = TeamFrame.this.table.getSelection();
				// Without a selected row there is no card to hand over, so no data goes.
				if(items.length < 1) {
					event.doit = false;
					return;
				}
				Player vo = new Player();
				vo.setVer(items[0].getText(0));
				vo.setNo(items[0].getText(1));
				vo.setName(items[0].getText(2));
				vo.setRarity(items[0].getText(5));
				vo.setKp(items[0].getText(14));
				vo = mcont.getTeamListPlayer(vo);
				mcont.setPlayer(vo);	
        		mcont.setSource(event.getSource());
        	}
        });
        Button btnNewButton = new Button(shell, SWT.NONE);
		btnNewButton.setBounds(791, 249, 25, 35);
		btnNewButton.setText("▲");
		btnNewButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				TableItem[] items = TeamFrame.this.table.getSelection();
				if(items.length < 1) return;
				// The index is read before the table is rebuilt, so it is the moved card's old
				// row.
				int n = TeamFrame.this.table.getSelectionIndex();
				Player vo = new Player();
				vo.setVer(items[0].getText(0));
				vo.setNo(items[0].getText(1));
				vo.setName(items[0].getText(2));
				vo.setRarity(items[0].getText(5));
				vo.setKp(items[0].getText(14));
				vo = mcont.getTeamListPlayer(vo);
				// The row key picks the card, and mcont moves it one place up in the team list.
				mcont.movePosTeamListPlayer(vo, MainControl.cUp);
				TeamFrame.this.table.removeAll();
				TeamFrame.this.displayData();
				// This keeps the moved card selected. ▲ passes cUp and puts the selection at n - 1,
				// but leaves it at 0 for the top row.
				TeamFrame.this.table.setSelection((n == 0 ? n : n - 1 ));
			} 
		});
        Button button = new Button(shell, SWT.NONE);
		button.setText("▼");
		button.setBounds(791, 290, 25, 35);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				TableItem[] items = TeamFrame.this.table.getSelection();
				if(items.length < 1) return;
				// As with ▲, this is the row index before the move and the rebuild.
				int n = TeamFrame.this.table.getSelectionIndex();
				Player vo = new Player();
				vo.setVer(items[0].getText(0));
				vo.setNo(items[0].getText(1));
				vo.setName(items[0].getText(2));
				vo.setRarity(items[0].getText(5));
				vo.setKp(items[0].getText(14));
				vo = mcont.getTeamListPlayer(vo);
				// Moves the card one place down in the team list before the table is rebuilt.
				mcont.movePosTeamListPlayer(vo, MainControl.cDown);
				TeamFrame.this.table.removeAll();
				TeamFrame.this.displayData();
				// ▼ passes cDown and puts the selection at n + 1, but leaves the last row where it is.
				// With 5 cards, n = 4 stays 4 and n = 2 becomes 3.
				TeamFrame.this.table.setSelection((n == mcont.getTeamList().size() -1 ? n : n + 1 ));
			} 
		});
        // The order of these calls fixes the column indexes that every handler and displayData
        // use: 0 VER, 1 NO, 2 名前, 5 レアリティ, 14 KP, 15 SKILL, 22 PK. The index comes from the call
        // order, not from the colN name.
        addColumn(col1,"VER",80);
        addColumn(col21,"NO",80);
        addColumn(col2,"名前",240);
        addColumn(col23,"国籍",180);
        addColumn(col3,"チーム",240);
        addColumn(col4,"レアリティ",100);
        addColumn(col5,"POS",50);        
        addColumn(col6,"OFF",50);
        addColumn(col7,"DEF",50);
        addColumn(col8,"TEC",50);
        addColumn(col9,"POW",50);
        addColumn(col10,"SPE",50);
        addColumn(col11,"STA",50);
        addColumn(col12,"TOTAL",80);        
        addColumn(col13,"KP",200);        
        addColumn(col22,"SKILL",200);        
        addColumn(col14,"SS",100);
        addColumn(col15,"BP",100);
        addColumn(col16,"GK",100);  
        addColumn(col17,"CAP",40);        
        addColumn(col18,"FK",40);
        addColumn(col19,"CK",40);
        addColumn(col20,"PK",40);
        // Fills the new table for the first time, so open must have set mcont already.
        displayData();
	}	

    /**
     * Header clicks are routed here by addColumn, and nothing happens on them.
     */
    @Override
	public void widgetSelected(SelectionEvent e) {
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/** テーブル・カラムを追加
	 * 
	 * @param tc
	 * @param colHeader
	 * @param colWidth
	 */
	private  void addColumn(TableColumn tc,  String colHeader, int colWidth){	
        // Each call adds one column at the right end, with the given header and width.
        tc = new TableColumn(table, SWT.NONE);
        tc.setWidth(colWidth);
        tc.setText(colHeader);
        tc.addSelectionListener(this);
	}

	// 0 and 100 are shown as blank
	private String toString(int val) {
		return val==0?"":(val==100?"":String.valueOf(val));
	}

	/**
	 * Appends one row per team card without clearing the table first. Callers therefore call
	 * removeAll or removeData before it, or rows are doubled.
	 */
	protected void displayData() {
		List<Player> gAr = mcont.getTeamList();
	    gAr.stream().forEach((vo)->{
 		   TableItem item1 = new TableItem(table, SWT.NONE);
 		   item1.setText(0,vo.getVer());
 		   item1.setText(1,vo.getNo());
 		   item1.setText(2,vo.getName());
		   item1.setText(3,vo.getCountry());
 		   item1.setText(4,vo.getTeam());
 		   item1.setText(5,vo.getRarity());
		   // The rarity cell takes its background and text colours from mcont, chosen by the
		   // rarity string; the POS cell below does the same with the position.
		   item1.setBackground(5,mcont.selectColor3(vo.getRarity(),display));
		   item1.setForeground(5,mcont.selectColor4(vo.getRarity(),display));
		   item1.setText(6,vo.getPos());
 		   item1.setBackground(6,mcont.selectColor1(vo.getPos(),display));
		   item1.setForeground(6,mcont.selectColor2(vo.getPos(),display));
 		   item1.setText(7,toString(vo.getOff()));
 		   item1.setText(8,toString(vo.getDef()));
 		   item1.setText(9,toString(vo.getTec()));
 		   item1.setText(10,toString(vo.getPow()));
 		   item1.setText(11,toString(vo.getSpe()));
 		   item1.setText(12,toString(vo.getSta()));
 		   item1.setText(13,toString(vo.getTotal()));
 		   item1.setText(14,vo.getKp());
 		   String Skill = mcont.getSkill(vo);
 		   // When the card has a non-empty skill and colouring is on, the KP cell, at index 14,
 		   // gets the pale yellow background (255,250,205). The skill text itself goes into column
 		   // 15.
 		   if(!"".equals(Skill) && mcont.isUseColor()) item1.setBackground(14,new Color(display, 255, 250, 205));
 		   item1.setText(15,Skill);
 		   item1.setText(16,vo.getSs());
 		   item1.setText(17,vo.getBp());
 		   item1.setText(18,vo.getGk());
		   item1.setText(19,vo.getCap());
		   item1.setText(20,vo.getFk());
		   item1.setText(21,vo.getCk());
		   item1.setText(22,vo.getPk());
	    });	    
	}
	
	/**
	 * Clears only the rows. To refresh from outside, call this and then displayData.
	 */
	protected void removeData() {
		table.removeAll();
	}
}
