/*
 * Holds the card catalogue, the owned-card list, the team and its formation slots, and answers
 * card searches for the SWT windows. The constructor loads wccf_data.csv into the static all list,
 * reads the four KP tables and own.lst, and reads or creates color.inf. Those static lists are
 * loaded once and shared by every later instance, while the slots, formation, KP choices and label
 * coordinates belong to each instance. Searches stream over all through filter helpers whose first
 * argument is the user's filter, and a blank filter passes every card. Team and slot edits match
 * cards by field values, and openSaveData and writeSaveData move that state to and from a .fdt
 * text file of lines with five-character prefixes.
 */
package in.lapin.fenrir.WCCFTB;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class MainControl {

    /**
     * Every card from wccf_data.csv. It is static, so the first instance loads it and later
     * instances reuse the same list.
     */
    private static List<Player>   all;
    /**
     * Owned cards. Entries loaded from own.lst are the catalogue instances returned by
     * getListPlayer, unless setHave replaces the list.
     */
    private static List<Player>   have;
    /**
     * Team list, capped at 16 by setTeamList. Its order is what movePosTeamListPlayer changes and
     * what writeSaveData writes as TEAM lines.
     */
    private static List<Player>   team;
    /**
     * Rows of a KP table split on commas. teamkp and nationalkp are only loaded and returned by
     * getters here.
     */
    private static List<String[]> teamkp;
    private static List<String[]> nationalkp;
    /**
     * Column 0 holds a combination name, and each later group of five columns identifies one
     * member card. isCombiKp and getSkill read rows this way, and rarekp uses the same layout.
     */
    private static List<String[]> combikp;
    private static List<String[]> rarekp;

    /**
     * A single card handed between windows through setPlayer(Player) and getPlayer().
     */
    private Player vo;

    /**
     * player1 to player16 are the formation slots, addressed by label data "label_1" to "label_16"
     * and by FP01 to FP16 save lines. A slot may hold a Player object that is not the same
     * instance as its team entry.
     */
    private Player player1;
    private Player player2;
    private Player player3;
    private Player player4;
    private Player player5;
    private Player player6;
    private Player player7;
    private Player player8;
    private Player player9;
    private Player player10;
    private Player player11;
    private Player player12;
    private Player player13;
    private Player player14;
    private Player player15;
    private Player player16;

    /**
     * When this is "UserSet", saving and loading also carry the label coordinates.
     */
    private String Formation = "4-4-2(Diamond)";

    /**
     * label and source are only stored and returned here, for use by the frames.
     */
    private Label  label;
    private Object source;

    /**
     * Pixel positions for labels label_1 to label_10. They are written to the save file only when
     * Formation is "UserSet".
     */
    private int lbl1x;
    private int lbl1y;
    private int lbl2x;
    private int lbl2y;
    private int lbl3x;
    private int lbl3y;
    private int lbl4x;
    private int lbl4y;
    private int lbl5x;
    private int lbl5y;
    private int lbl6x;
    private int lbl6y;
    private int lbl7x;
    private int lbl7y;
    private int lbl8x;
    private int lbl8y;
    private int lbl9x;
    private int lbl9y;
    private int lbl10x;
    private int lbl10y;

    /**
     * KP choices saved as KP01 to KP03. They start empty so that the written lines carry a bare
     * prefix until a choice is made.
     */
    private String kp1 = "";
    private String kp2 = "";
    private String kp3 = "";

    /**
     * Defaults to on. The constructor overrides it from color.inf, or writes this default into a
     * new color.inf.
     */
    private boolean useColor = true;

    /**
     * Frame references kept here so that windows can reach each other through the getters.
     */
    private TeamFrame        tf;
    private FormationFrame   ff;
    private ResponceFrame    rf;
    private SingleCardFrame  scf;
    private OwnCardListFrame oclf;

    /**
     * getSkill sets its result from inside forEach lambdas, which cannot assign a local variable,
     * so the result lives in a field.
     */
    private String rKp;

    /**
     * Marks unsaved edits. writeSaveData clears it after a successful write.
     */
    private boolean changeData = false;

    /**
     * The index scans in replaceTeamList and movePosTeamListPlayer run in lambdas, so the running
     * counter and the found index are fields. Both are reset at the start of each scan, so two
     * scans must not run at the same time on one instance.
     */
    private int vpos = 0;
    private int cpos = 0;

    /**
     * all must be filled before own.lst is read, because own.lst lines are resolved against it
     * through getListPlayer. File names are relative to the working directory, and an IOException
     * from any required file leaves this constructor.
     */
    public MainControl() throws Exception {

        if(all == null) {
            all = new ArrayList<>();

            Path path = Paths.get("wccf_data.csv");
            try(BufferedReader br = Files.newBufferedReader(path, Charset.forName("UTF-8"))) {
                // The first line of wccf_data.csv is a header and is skipped. Each data line needs
                // at least 40 columns, because a shorter line goes to getListPlayer while all is
                // still being filled.
                br.readLine();
                br.lines().forEach((String buffer) -> all.add(splitData(buffer)));
            }
        }

        if(team == null) {
            team = new ArrayList<>();
        }

        if(teamkp == null) {
            teamkp = new ArrayList<>();

            Path path = Paths.get("teamkp.csv");
            // The KP files have no header skip, so every line, the first included, becomes a row.
            BufferedReader br = Files.newBufferedReader(path, Charset.forName("UTF-8"));
            br.lines().forEach((String buffer) -> teamkp.add(buffer.split(",")));
            br.close();
        }

        if(nationalkp == null) {
            nationalkp = new ArrayList<>();

            Path path = Paths.get("nationalkp.csv");
            BufferedReader br = Files.newBufferedReader(path, Charset.forName("UTF-8"));
            br.lines().forEach((String buffer) -> nationalkp.add(buffer.split(",")));
            br.close();
        }

        if(combikp == null) {
            combikp = new ArrayList<>();

            Path path = Paths.get("combikp.csv");
            BufferedReader br = Files.newBufferedReader(path, Charset.forName("UTF-8"));
            br.lines().forEach((String buffer) -> combikp.add(buffer.split(",")));
            br.close();
        }

        if(rarekp == null) {
            rarekp = new ArrayList<>();

            Path path = Paths.get("rarekp.csv");
            BufferedReader br = Files.newBufferedReader(path, Charset.forName("UTF-8"));
            br.lines().forEach((String buffer) -> rarekp.add(buffer.split(",")));
            br.close();
        }

        Path path = Paths.get("color.inf");
        if(path.toFile().exists()) {
            BufferedReader br = Files.newBufferedReader(path, Charset.forName("UTF-8"));
            // The first line starting with "1" turns colors on, and any other first line turns
            // them off.
            useColor = br.readLine().startsWith("1");
            br.close();

        }else {
            // Standard output is redirected to color.inf for this line, then the file is closed and
            // standard output is put back.
            PrintStream stdout = System.out;
            // The file is created only when it is missing, recording the current default so that
            // the next start reads it back.
            System.setOut(new PrintStream(new FileOutputStream(new File("color.inf")), false, "UTF-8"));
            System.out.println(useColor ? "1" : "0");
            System.out.close();
            System.setOut(stdout);
        }

        if(have == null) {
            have = new ArrayList<>();

            path = Paths.get("own.lst");
            // own.lst is optional. Each line is split, then matched against all, so a line that
            // matches no catalogue card throws IndexOutOfBoundsException out of the constructor.
            if(path.toFile().exists()) {
                try(BufferedReader br = Files.newBufferedReader(path, Charset.forName("UTF-8"))) {
                    br.lines().forEach((String buffer) -> have.add(getListPlayer(splitData(buffer))));
                }
            }
        }
    }

    /**
     * Each argument is a filter, and a blank one passes every card. Numeric filters come in pairs:
     * the value, then a condition of "以上", "以下" or anything else for an exact match. rarekp and
     * combikp, when set, must be names that exist in column 0 of their tables.
     */
    public List<Player> search(String ver, String name, String country, String region, String rarity, String team,
            String pos, String off, String offcond, String def, String defcond, String tec, String teccond,
            String pow, String powcond, String spe, String specond, String sta, String stacond, String total,
            String totalcond,
            String rarekp, String kp, String ss, String bp, String gk, String cap, String fk, String ck, String pk,
            String combikp, String skill, String cp, String live, String oldclub,
            String height, String heicond, String weight, String weicond, String gene, String foot) {

        // The filters are ANDed. Stream.sorted is stable on this ordered stream, so sorting by no
        // and then by ver descending gives ver descending with no ascending inside each ver. Both
        // keys are Strings, so no "10" sorts before "9".
        return all
                .stream()
                .filter(vo -> isEqualsWithVer(ver, vo.getVer()))
                .filter(vo -> isInclude(name, vo.getName()))
                .filter(vo -> isEquals(country, vo.getCountry()))
                .filter(vo -> isEquals(region, vo.getRegion()))
                .filter(vo -> isEqualsWithRarity(rarity, vo.getRarity(), vo.getNo(), vo.getVer()))
                .filter(vo -> isEqualsWithOldClub(team, vo, oldclub))
                .filter(vo -> isEquals(pos, vo.getPos()))
                .filter(vo -> isCompared(off, offcond, vo.getOff()))
                .filter(vo -> isCompared(def, defcond, vo.getDef()))
                .filter(vo -> isCompared(tec, teccond, vo.getTec()))
                .filter(vo -> isCompared(pow, powcond, vo.getPow()))
                .filter(vo -> isCompared(spe, specond, vo.getSpe()))
                .filter(vo -> isCompared(sta, stacond, vo.getSta()))
                .filter(vo -> isCompared(total, totalcond, vo.getTotal()))
                .filter(vo -> isRareKp(rarekp, vo))
                .filter(vo -> isEquals(kp, vo.getKp()))
                .filter(vo -> isEquals(ss, vo.getSs()))
                .filter(vo -> isEquals(bp, vo.getBp()))
                .filter(vo -> isEquals(gk, vo.getGk()))
                .filter(vo -> isEquals(cap, vo.getCap()))
                .filter(vo -> isEquals(fk, vo.getFk()))
                .filter(vo -> isEquals(ck, vo.getCk()))
                .filter(vo -> isEquals(pk, vo.getPk()))
                .filter(vo -> isCombiKp(combikp, vo))
                .filter(vo -> isEquals(skill, vo.getSkill()))
                .filter(vo -> isEquals(cp, vo.getCp()))
                .filter(vo -> isEquals(live, vo.getLive()))
                .filter(vo -> isCompared(height, heicond, vo.getHeight()))
                .filter(vo -> isCompared(weight, weicond, vo.getWeight()))
                .filter(vo -> isBetween(gene, vo.getBirth_d()))
                .filter(vo -> isEquals(foot, vo.getFoot()))
                .sorted(Comparator.comparing(Player::getNo))
                .sorted(Comparator.comparing(Player::getVer).reversed())
                .collect(Collectors.toList());
    }

    /**
     * 名前・生年月日簡易検索
     */
    public List<Player> search2(String name, String birth) {

        // The name passes when it is a substring of the card's name. birth must equal the card's
        // birth text exactly; blank passes all, and "すべて" passes any card with a birth text.
        return all
                .stream()
                .filter(vo -> isInclude(name, vo.getName()))
                .filter(vo -> isEquals(birth, vo.getBirth()))
                .sorted(Comparator.comparing(Player::getNo))
                .sorted(Comparator.comparing(Player::getVer).reversed())
                .collect(Collectors.toList());
    }

    /**
     * 同年代簡易検索
     */
    public List<Player> search3(String birth) {

        // The birth text must begin with a year followed by "/". For 1990 the window is
        // "1988～1992", from 1988/01/01 to 1992/12/31.
        int year = Integer.parseInt(birth.split("/")[0]);
        // A text with no "/" is parsed whole, so a bare year also works. A non-numeric year throws
        // NumberFormatException.
        String start = String.valueOf(year - 2);
        String end = String.valueOf(year + 2);

        // The window is built with the same full-width "～" separator that isBetween splits on for
        // the 世代 filter of search.
        return all
                .stream()
                .filter(vo -> isBetween(start + "～" + end, vo.getBirth_d()))
                .sorted(Comparator.comparing(Player::getNo))
                .sorted(Comparator.comparing(Player::getVer).reversed())
                .collect(Collectors.toList());
    }

    /**
     * 国籍簡易検索
     */
    public List<Player> search4(String country) {

        // Substring match, so a blank country lists the whole catalogue.
        return all
                .stream()
                .filter(vo -> isInclude(country, vo.getCountry()))
                .sorted(Comparator.comparing(Player::getNo))
                .sorted(Comparator.comparing(Player::getVer).reversed())
                .collect(Collectors.toList());
    }

    /**
     * チーム名簡易検索
     */
    public List<Player> search5(String team) {

        // Only the current team field is checked here; former clubs are not, unlike search with
        // oldclub "1".
        return all
                .stream()
                .filter(vo -> isInclude(team, vo.getTeam()))
                .sorted(Comparator.comparing(Player::getNo))
                .sorted(Comparator.comparing(Player::getVer).reversed())
                .collect(Collectors.toList());
    }
    /**
     * 得意技簡易検索
     */
    public List<Player> search6(String skill) {

        // Exact match through isEquals. "すべて" lists every card that has any skill text.
        return all
                .stream()
                .filter(vo -> isEquals(skill, vo.getSkill()))
                .sorted(Comparator.comparing(Player::getNo))
                .sorted(Comparator.comparing(Player::getVer).reversed())
                .collect(Collectors.toList());
    }

    /**
     * a is the filter and b is the card's value. a must be non-null, since a null a reaches
     * a.equals. Example: a "すべて" with b "" gives false, and the same a with b "X" gives true.
     */
    private boolean isEquals(String a, String b) {

        if("".equals(a)) {
            return true;
        }else if("すべて".equals(a)) {
            return !"".equals(b);
        }else {
            return a.equals(b);
        }
    }

    /**
     * p1 supplies the filter values for ver, name and rarity, so a blank field in p1 matches
     * anything in p2, and the test is not symmetric. Comparing values instead of references lets a
     * slot field be found even when it holds a separately parsed copy of a team card.
     */
    private boolean isEquals(Player p1, Player p2) {

        if(p1 == null || p2 == null) {
            return false;

        }else if(isEquals(p1.getVer(), p2.getVer())
                 && isEquals(p1.getName(), p2.getName())
                 && isEquals(p1.getRarity(), p2.getRarity())) {
            return true;

        }else {
            return false;
        }
    }

    /**
     * Unlisted filters fall through to an exact match. Example: rarity "ATLE-RE" contains "RE", so
     * it passes "白" and "白（レア）" but fails "レア".
     */
    private boolean isEqualsWithRarity(String filter, String rarity, String no, String ver) {

        if("".equals(filter)) {
            return true;

        }else if("白".equals(filter)) {
            // A card counts under "白" when its rarity contains "RE", or when its rarity contains
            // "YGS" and its ver contains "16-17".
            if(isInclude("RE", rarity) || (isInclude("YGS", rarity) && isInclude("16-17", ver))) {
                return true;
            }else {
                return false;
            }
        }else if("白（レア）".equals(filter)) {
            if(isInclude("ATLE-RE", rarity) || (isInclude("YGS", rarity) && isInclude("16-17", ver)) || isInclude("SS-RE", rarity)) {
                return true;
            }else {
                return false;
            }
        }else if("黒".equals(filter)) {
            // isEquals is called with "SP" as the filter, so only rarity exactly "SP" passes.
            return isEquals("SP", rarity);

        }else if("EXTRA".equals(filter)) {
            // "EXT" may appear either in the rarity or in the card number.
            if(isInclude("EXT", rarity) || isInclude("EXT", no)) {
                return true;
            }else {
                return false;
            }
        }else if("白EXTRA".equals(filter)) {
            if(isInclude("RE", rarity) && isInclude("EXT", no)) {
                return true;
            }else {
                return false;
            }
        }else if("黒EXTRA".equals(filter)) {
            if(isEquals("SP", rarity) && isInclude("EXT", no)) {
                return true;
            }else {
                return false;
            }
        }else if("レアEXTRA".equals(filter)) {
            return isInclude("EXT", rarity);

        }else if("レア".equals(filter)) {
            // "レア" means a non-blank rarity that neither contains "RE" nor equals "SP".
            if("".equals(rarity) || isInclude("RE", rarity) || isEquals("SP", rarity)) {
                return false;
            }else {
                return true;
            }
        }

        return filter.equals(rarity);
    }

    /**
     * With oldclub "1", a card also passes when the team filter is a substring of its former-club
     * text. A blank team filter passes every card either way.
     */
    private boolean isEqualsWithOldClub(String team, Player vo, String oldclub) {

        if(vo == null) {
            return false;
        }else if("1".equals(oldclub)) {
            if(isEquals(team, vo.getTeam()) || isInclude(team, vo.getOldclub())) {
                return true;
            }else {
                return false;
            }
        }else {
            return isEquals(team, vo.getTeam());
        }
    }

    /**
     * A filter ending in "全て" matches on its first five characters. Example: "16-17全て" passes
     * every ver starting with "16-17". Such a filter must be at least five characters long, or
     * substring throws.
     */
    private boolean isEqualsWithVer(String a, String b) {

        if("".equals(a)) {
            return true;
        }else if(a.endsWith("全て")){
            return b.startsWith(a.substring(0,5));
        }else {
            return a.equals(b);
        }
    }

    /**
     * A blank value on either side counts as a match. getListPlayer relies on this, so a blank ver
     * in a stored line matches any edition.
     */
    private boolean isStarted(String a, String b) {

        if("".equals(a) || "".equals(b)) {
            return true;

        }else {
            return b.startsWith(a);
        }
    }

    /**
     * indexOf("") is 0, so a blank a passes every b. A null b throws NullPointerException.
     */
    private boolean isInclude(String a, String b) {

        if(b.indexOf(a) > -1) {
            return true;

        }else {
            return false;
        }
    }

    /**
     * With "以下" the test passes when 0 < c <= ai, so stats stored as 0 from blank columns never
     * pass it. Example: a "10" passes c 8, and fails both c 12 and c 0. With "以上" it passes when c
     * >= ai, and any other condition needs an exact match. A non-blank a must parse as an int.
     */
    private boolean isCompared(String a, String b, int c) {

        if("".equals(a)) {
            return true;

        }else {
            int ai = Integer.parseInt(a);

            if("以下".equals(b)) {
                if(ai < c || c <= 0) {
                    return false;
                }else {
                    return true;
                }

            }else if("以上".equals(b)) {
                if(ai > c) {
                    return false;
                }else {
                    return true;
                }

            }else {
                if(ai != c) {
                    return false;
                }else {
                    return true;
                }
            }
        }
    }

    /**
     * The same rules apply as for the int version, applied to height and weight, whose blank
     * columns are stored as 0.0. Example: a "180" with "以上" passes c 182.5.
     */
    private boolean isCompared(String a, String b, float c) {

        if("".equals(a)) {
            return true;

        }else {
            float ai = Float.parseFloat(a);

            if("以下".equals(b)) {
                if(ai >= c && c > 0.0f) {
                    return true;
                }else {
                    return false;
                }

            }else if("以上".equals(b)) {
                if(ai <= c) {
                    return true;
                }else {
                    return false;
                }

            }else {
                if(ai == c) {
                    return true;
                }else {
                    return false;
                }
            }
        }
    }

    /**
     * The first combikp row whose column 0 equals combi is used. A name missing from the table
     * makes get(0) throw IndexOutOfBoundsException. A card passes only when every one of its five
     * identifying fields equals some group in that row.
     */
    private boolean isCombiKp(String combi, Player vo) {

        if(combi == null || "".equals(combi)) {
            return true;
        }

        List<String[]> cb = combikp.stream().filter(st -> combi.equals(st[0])).collect(Collectors.toList());
        String[] arr = cb.get(0);

        // Groups start at index 1, so a row must have 1 + 5n columns, or arr[i + 4] runs past the
        // end.
        for(int i = 1; i < arr.length; i = i + 5) {
            if(arr[i].equals(vo.getVer())
               && arr[i + 1].equals(vo.getNo())
               && arr[i + 2].equals(vo.getName())
               && arr[i + 3].equals(vo.getRarity())
               && arr[i + 4].equals(vo.getKp())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same lookup as isCombiKp, over rarekp rows.
     */
    private boolean isRareKp(String combi, Player vo) {

        if(combi == null || "".equals(combi)) {
            return true;
        }

        List<String[]> cb = rarekp.stream().filter(st -> combi.equals(st[0])).collect(Collectors.toList());
        String[] arr = cb.get(0);

        // each entry is ver, no, name, rarity, kp
        for(int i = 1; i < arr.length; i = i + 5) {
            if(arr[i].equals(vo.getVer())
               && arr[i + 1].equals(vo.getNo())
               && arr[i + 2].equals(vo.getName())
               && arr[i + 3].equals(vo.getRarity())
               && arr[i + 4].equals(vo.getKp())) {
                return true;
            }
        }

        return false;
    }

    /**
     * A blank range matches every card. A card with no birth date fails any range that is set.
     */
    private boolean isBetween(String gene, Date birth) {

        // The range is two years joined by a full-width "～". A value with no "～" makes the [1]
        // index throw.
        if(gene == null || "".equals(gene)) {
            return true;
        }

        if(birth == null) {
            return false;
        }

        // Each year is widened to a whole-year span. Example: "2000～2003" covers 2000/01/01 to
        // 2003/12/31.
        String start = gene.split("～")[0] + "/01/01";
        String end = gene.split("～")[1] + "/12/31";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        try {
            Date s_date = sdf.parse(start);
            Date e_date = sdf.parse(end);

            // Both ends are inclusive: "1988～1992" runs from 1988/01/01 to 1992/12/31.
            if(birth.compareTo(s_date) < 0 || birth.compareTo(e_date) > 0) {
                return false;

            }else {
                return true;
            }
        }catch(ParseException e) {
            return false;
        }
    }

    /**
     * Returns the shared static list itself, so a caller's changes are seen by every instance.
     */
    public List<Player> getList() {
        return all;
    }

    public List<Player> getHave() {

        // Created lazily so that callers always get a list they can add to.
        return have == null ? (have = new ArrayList<>()) : have;
    }

    /**
     * Each owned card's fields act as the filter against vo. ver goes through isEqualsWithVer, the
     * owned name must be a substring of vo's name, and country, region, pos and kp must match by
     * isEquals. One matching owned card is enough.
     */
    public boolean isHave(Player vo) {

        if(have == null) {
            return false;

        }else {
            long cnt = have
                    .stream()
                    .filter(ivo -> isEqualsWithVer(ivo.getVer(), vo.getVer()))
                    .filter(ivo -> isInclude(ivo.getName(), vo.getName()))
                    .filter(ivo -> isEquals(ivo.getCountry(), vo.getCountry()))
                    .filter(ivo -> isEquals(ivo.getRegion(), vo.getRegion()))
                    .filter(ivo -> isEquals(ivo.getPos(), vo.getPos()))
                    .filter(ivo -> isEquals(ivo.getKp(), vo.getKp()))
                    .count();

            if(cnt > 0) {
                return true;
            }else {
                return false;
            }
        }
    }

    public void setHave(List<Player> lst) {
        // distinct drops duplicates as judged by Player.equals, and the result replaces the shared
        // static list.
        have = lst.stream().distinct().collect(Collectors.toList());
    }

    /**
     * Returns without writing when the list was never created or own.lst cannot be opened.
     */
    public void saveHave() {

        if(have == null) {
            return;

        }else {
            PrintStream stdout = System.out;
            try {
                // Standard output goes to own.lst until the list is written, then it is put back.
                System.setOut(new PrintStream(new FileOutputStream(new File("own.lst")), false, "UTF-8"));
            }catch(Exception e) {
                return;
            }

            // The HashSet drops duplicates by equals and hashCode. The lines then follow HashSet
            // iteration order, not the order of the list.
            List<Player> newHave = new ArrayList<>(new HashSet<>(have));
            // Each line is read back by splitData on the next start, so toString output must fit
            // its comma column layout.
            newHave.stream().forEach(vo -> System.out.println(vo.toString()));
            System.out.close();
            System.setOut(stdout);
        }
    }

    /**
     * Uses the same matching as isHave. vo must match an owned card, or get(0) throws. The first
     * match is removed and the shared list is returned.
     */
    public List<Player> removeHave(Player vo) {

        Player removeVo = have
                .stream()
                .filter(ivo -> isEqualsWithVer(ivo.getVer(), vo.getVer()))
                .filter(ivo -> isInclude(ivo.getName(), vo.getName()))
                .filter(ivo -> isEquals(ivo.getCountry(), vo.getCountry()))
                .filter(ivo -> isEquals(ivo.getRegion(), vo.getRegion()))
                .filter(ivo -> isEquals(ivo.getPos(), vo.getPos()))
                .filter(ivo -> isEquals(ivo.getKp(), vo.getKp()))
                .collect(Collectors.toList())
                .get(0);

        have.remove(removeVo);

        return have;
    }

    /**
     * These getters return the live static lists.
     */
    public List<Player> getTeamList() {

        return team;
    }

    public List<String[]> getTeamKp() {

        return teamkp;
    }

    public List<String[]> getNationalKp() {

        return nationalkp;
    }

    public List<String[]> getCombiKp() {

        return combikp;
    }

    public List<String[]> getRareKp() {

        return rarekp;
    }

    /**
     * Returns -1 when the team already holds 16 cards, 1 when a card with the same name is
     * present, and 0 after appending vo. Cards are compared by name alone, so two versions of one
     * player cannot both join.
     */
    public int setTeamList(Player vo) {

        if(team.size() == 16) {
            return -1;

        }else if(team.stream().anyMatch(x -> x.getName().equals(vo.getName()))) {
            return 1;

        }else {
            team.add(vo);
            return 0;
        }
    }

    /**
     * team.remove uses Player.equals. Afterwards only the first slot field that matches vo by ver,
     * name and rarity is cleared.
     */
    public void removeTeamList(Player vo) {

        team.remove(vo);

        if(isEquals(vo, this.player1)) {
            this.player1 = null;

        }else if(isEquals(vo, this.player2)) {
            this.player2 = null;

        }else if(isEquals(vo, this.player3)) {
            this.player3 = null;

        }else if(isEquals(vo, this.player4)) {
            this.player4 = null;

        }else if(isEquals(vo, this.player5)) {
            this.player5 = null;

        }else if(isEquals(vo, this.player6)) {
            this.player6 = null;

        }else if(isEquals(vo, this.player7)) {
            this.player7 = null;

        }else if(isEquals(vo, this.player8)) {
            this.player8 = null;

        }else if(isEquals(vo, this.player9)) {
            this.player9 = null;

        }else if(isEquals(vo, this.player10)) {
            this.player10 = null;

        }else if(isEquals(vo, this.player11)) {
            this.player11 = null;

        }else if(isEquals(vo, this.player12)) {
            this.player12 = null;

        }else if(isEquals(vo, this.player13)) {
            this.player13 = null;

        }else if(isEquals(vo, this.player14)) {
            this.player14 = null;

        }else if(isEquals(vo, this.player15)) {
            this.player15 = null;

        }else if(isEquals(vo, this.player16)) {
            this.player16 = null;
        }
    }

    /**
     * Returns 1 without changing anything when vo2's name is already on the team, which includes
     * vo2 sharing vo1's name. Otherwise vo1 is located by ver, no, name, rarity and kp, and vo2
     * takes its place.
     */
    public int replaceTeamList(Player vo1, Player vo2) {

        if(team.stream().anyMatch(x -> x.getName().equals(vo2.getName()))) {
            return 1;
        }else {
            vpos = 0;
            cpos = 0;

            team.stream().forEach((Player vo0) -> {
                if(isEquals(vo0.getVer(), vo1.getVer())
                   && isEquals(vo0.getNo(), vo1.getNo())
                   && isEquals(vo0.getName(), vo1.getName())
                   && isEquals(vo0.getRarity(), vo1.getRarity())
                   && isEquals(vo0.getKp(), vo1.getKp())) {
                    // A later match overwrites an earlier one, so the last matching position wins.
                    // If nothing matches, cpos stays 0 and the first entry is replaced.
                    cpos = vpos;
                }
                vpos++;
            });

            team.set(cpos, vo2);

            // Only the first slot field matching vo1 by ver, name and rarity receives vo2, so the
            // formation view follows the swap.
            if(isEquals(vo1, this.player1)) {
                this.player1 = vo2;

            }else if(isEquals(vo1, this.player2)) {
                this.player2 = vo2;

            }else if(isEquals(vo1, this.player3)) {
                this.player3 = vo2;

            }else if(isEquals(vo1, this.player4)) {
                this.player4 = vo2;

            }else if(isEquals(vo1, this.player5)) {
                this.player5 = vo2;

            }else if(isEquals(vo1, this.player6)) {
                this.player6 = vo2;

            }else if(isEquals(vo1, this.player7)) {
                this.player7 = vo2;

            }else if(isEquals(vo1, this.player8)) {
                this.player8 = vo2;

            }else if(isEquals(vo1, this.player9)) {
                this.player9 = vo2;

            }else if(isEquals(vo1, this.player10)) {
                this.player10 = vo2;

            }else if(isEquals(vo1, this.player11)) {
                this.player11 = vo2;

            }else if(isEquals(vo1, this.player12)) {
                this.player12 = vo2;

            }else if(isEquals(vo1, this.player13)) {
                this.player13 = vo2;

            }else if(isEquals(vo1, this.player14)) {
                this.player14 = vo2;

            }else if(isEquals(vo1, this.player15)) {
                this.player15 = vo2;

            }else if(isEquals(vo1, this.player16)) {
                this.player16 = vo2;
            }
            return 0;
        }
    }

    /**
     * vo supplies the filter values, so a blank field in vo matches anything. get(0) throws when
     * no team card matches.
     */
    public Player getTeamListPlayer(Player vo) {

        return team
                .stream()
                .filter(vo1 -> isEquals(vo.getVer(), vo1.getVer()))
                .filter(vo1 -> isEquals(vo.getNo(), vo1.getNo()))
                .filter(vo1 -> isEquals(vo.getName(), vo1.getName()))
                .filter(vo1 -> isEquals(vo.getRarity(), vo1.getRarity()))
                .filter(vo1 -> isEquals(vo.getKp(), vo1.getKp()))
                .collect(Collectors.toList())
                .get(0);
    }

    /**
     * Swaps the card with its neighbour. Example: team [A, B, C] with B moved by cUp becomes [B,
     * A, C], and A moved by cUp leaves the team unchanged.
     */
    public void movePosTeamListPlayer(Player vo1, int upOrDown) {

        vpos = 0;
        cpos = 0;

        team.stream().forEach((Player vo0) -> {
            if(isEquals(vo0.getVer(), vo1.getVer())
               && isEquals(vo0.getNo(), vo1.getNo())
               && isEquals(vo0.getName(), vo1.getName())
               && isEquals(vo0.getRarity(), vo1.getRarity())
               && isEquals(vo0.getKp(), vo1.getKp())) {
                cpos = vpos;
            }
            vpos++;
        });

        // Values other than cUp and cDown do nothing.
        if(upOrDown == cUp) {
            if(cpos == 0) { return; }
            Player vo2 = team.get(cpos - 1);
            team.set(cpos - 1, vo1);
            team.set(cpos, vo2);

        }else if(upOrDown == cDown) {
            if(cpos == team.size() - 1) { return; }
            Player vo2 = team.get(cpos + 1);
            team.set(cpos + 1, vo1);
            team.set(cpos, vo2);
        }
    }

    /**
     * Resolves a partial card against the catalogue using ver as a prefix, and no, name and kp
     * through isEquals. Rarity is not compared. The first match in file order is returned, and
     * get(0) throws when nothing matches.
     */
    public Player getListPlayer(Player vo) {

        return all
                .stream()
                .filter(vo1 -> isStarted(vo.getVer(), vo1.getVer()))
                .filter(vo1 -> isEquals(vo.getNo(), vo1.getNo()))
                .filter(vo1 -> isEquals(vo.getName(), vo1.getName()))
                .filter(vo1 -> isEquals(vo.getKp(), vo1.getKp()))
                .collect(Collectors.toList())
                .get(0);
    }

    public void setPlayer(Player vo) {
        this.vo = vo;
    }

    public Player getPlayer() {
        return this.vo;
    }

    public void setFormation(String Formation) {
        this.Formation = Formation;
    }

    public String getFormation() {
        return this.Formation;
    }

    /**
     * The label's data string picks the slot. Any data outside "label_1" to "label_16" goes to
     * player1.
     */
    public void setPlayer(Label label, Player vo) {

        if("label_1".equals(label.getData())) {
            this.player1 = vo;

        }else if("label_2".equals(label.getData())) {
            this.player2 = vo;

        }else if("label_3".equals(label.getData())) {
            this.player3 = vo;

        }else if("label_4".equals(label.getData())) {
            this.player4 = vo;

        }else if("label_5".equals(label.getData())) {
            this.player5 = vo;

        }else if("label_6".equals(label.getData())) {
            this.player6 = vo;

        }else if("label_7".equals(label.getData())) {
            this.player7 = vo;

        }else if("label_8".equals(label.getData())) {
            this.player8 = vo;

        }else if("label_9".equals(label.getData())) {
            this.player9 = vo;

        }else if("label_10".equals(label.getData())) {
            this.player10 = vo;

        }else if("label_11".equals(label.getData())) {
            this.player11 = vo;

        }else if("label_12".equals(label.getData())) {
            this.player12 = vo;

        }else if("label_13".equals(label.getData())) {
            this.player13 = vo;

        }else if("label_14".equals(label.getData())) {
            this.player14 = vo;

        }else if("label_15".equals(label.getData())) {
            this.player15 = vo;

        }else if("label_16".equals(label.getData())) {
            this.player16 = vo;

        }else {
            this.player1 = vo;
        }
    }

    /**
     * Same mapping as setPlayer(Label, Player), including the fallback to player1.
     */
    public Player getPlayer(Label label) {

        if("label_1".equals(label.getData())) {
            return this.player1;

        }else if("label_2".equals(label.getData())) {
            return this.player2;

        }else if("label_3".equals(label.getData())) {
            return this.player3;

        }else if("label_4".equals(label.getData())) {
            return this.player4;

        }else if("label_5".equals(label.getData())) {
            return this.player5;

        }else if("label_6".equals(label.getData())) {
            return this.player6;

        }else if("label_7".equals(label.getData())) {
            return this.player7;

        }else if("label_8".equals(label.getData())) {
            return this.player8;

        }else if("label_9".equals(label.getData())) {
            return this.player9;

        }else if("label_10".equals(label.getData())) {
            return this.player10;

        }else if("label_11".equals(label.getData())) {
            return this.player11;

        }else if("label_12".equals(label.getData())) {
            return this.player12;

        }else if("label_13".equals(label.getData())) {
            return this.player13;

        }else if("label_14".equals(label.getData())) {
            return this.player14;

        }else if("label_15".equals(label.getData())) {
            return this.player15;

        }else if("label_16".equals(label.getData())) {
            return this.player16;
        }

        return this.player1;
    }

    /**
     * Picks a background color by position: red for FW, orange for MF, green-yellow for DF, light
     * blue for GK, and white otherwise. A new Color is built on every call.
     */
    public Color selectColor1(String pos, Display display) {

        Color FW = new Color(display, 255, 0, 0);
        Color MF = new Color(display, 255, 165, 0);
        Color DF = new Color(display, 173, 255, 47);
        Color GK = new Color(display, 135, 206, 250);
        Color defaultColor = new Color(display, 255, 255, 255);

        // With colors off, every position gets white.
        if(useColor) {

            return "FW".equals(pos) ? FW
                    : "MF".equals(pos) ? MF
                            : "DF".equals(pos) ? DF
                                    : "GK".equals(pos) ? GK : defaultColor;

        }else {
            return defaultColor;
        }
    }

    /**
     * Every branch yields black (0,0,0), so the text color does not depend on the position.
     */
    public Color selectColor2(String pos, Display display) {

        Color FW = new Color(display, 0, 0, 0);
        Color MF = new Color(display, 0, 0, 0);
        Color DF = new Color(display, 0, 0, 0);
        Color GK = new Color(display, 0, 0, 0);
        Color defaultColor = new Color(display, 0, 0, 0);

        if(useColor) {

            return "FW".equals(pos) ? FW
                    : "MF".equals(pos) ? MF
                            : "DF".equals(pos) ? DF
                                    : "GK".equals(pos) ? GK : defaultColor;

        }else {
            return defaultColor;
        }
    }

    /**
     * The order of the tests matters. "SATLE" is tested before "ATLE", "ATLE-RE" before the
     * contains-"RE" test, and "LEOC" before the "LE" prefix. Any rarity left over that is not "SP"
     * gets the light blue RARE color.
     */
    public Color selectColor3(String rarity, Display display) {

        Color HOLE = new Color(display, 205, 133, 63);
        Color KOLE = new Color(display, 218, 165, 32);
        Color SATLE = new Color(display, 255, 165, 0);
        Color ATLERE = new Color(display, 255, 255, 255);
        Color ATLE = new Color(display, 255, 215, 0);
        Color LEOC = new Color(display, 250, 250, 210);
        Color LE = new Color(display, 240, 230, 140);
        Color RE = new Color(display, 255, 255, 255);
        Color SP = new Color(display, 0, 0, 0);
        Color RARE = new Color(display, 173, 216, 230);
        Color defaultColor = new Color(display, 255, 255, 255);

        if(useColor) {

            return isStarted("HOLE", rarity) ? HOLE
                    : isStarted("KOLE", rarity) ? KOLE
                            : isEquals("SATLE", rarity) ? SATLE
                                    : isEquals("ATLE-RE", rarity) ? ATLERE
                                            : isEquals("ATLE", rarity) ? ATLE
                                                    : isEquals("LEOC", rarity) ? LEOC
                                                            : isStarted("LE", rarity) ? LE
                                                                    : isInclude("RE", rarity) ? RE
                                                                            : isEquals("SP", rarity) ? SP : RARE;

        }else {
            return defaultColor;
        }
    }

    /**
     * Text color for selectColor3's backgrounds. It is black except for gold on "ATLE-RE" and
     * white on "SP", whose background is black.
     */
    public Color selectColor4(String rarity, Display display) {

        Color HOLE = new Color(display, 0, 0, 0);
        Color KOLE = new Color(display, 0, 0, 0);
        Color SATLE = new Color(display, 0, 0, 0);
        Color ATLERE = new Color(display, 218, 165, 32);
        Color ATLE = new Color(display, 0, 0, 0);
        Color LEOC = new Color(display, 0, 0, 0);
        Color LE = new Color(display, 0, 0, 0);
        Color RE = new Color(display, 0, 0, 0);
        Color SP = new Color(display, 255, 255, 255);
        Color RARE = new Color(display, 0, 0, 0);
        Color defaultColor = new Color(display, 0, 0, 0);

        if(useColor) {

            return isStarted("HOLE", rarity) ? HOLE
                    : isStarted("KOLE", rarity) ? KOLE
                            : isEquals("SATLE", rarity) ? SATLE
                                    : isEquals("ATLE-RE", rarity) ? ATLERE
                                            : isEquals("ATLE", rarity) ? ATLE
                                                    : isEquals("LEOC", rarity) ? LEOC
                                                            : isStarted("LE", rarity) ? LE
                                                                    : isInclude("RE", rarity) ? RE
                                                                            : isEquals("SP", rarity) ? SP : RARE;

        }else {
            return defaultColor;
        }
    }

    /**
     * Every row of both tables is scanned, and each later match overwrites the earlier one.
     * combikp is scanned second, so a card in both tables returns its combination name with
     * "(コンビ)" added. A card in neither table gives "".
     */
    public String getSkill(Player vo) {

        // Reset first because the field keeps the previous call's result.
        rKp = "";

        rarekp.stream().forEach(ar -> {
            for(int i = 1; i < ar.length; i = i + 5) {
                String ver = ar[i];
                String no = ar[i + 1];
                String name = ar[i + 2];
                String rarity = ar[i + 3];
                String kp = ar[i + 4];

                if(ver.equals(vo.getVer())
                   && no.equals(vo.getNo())
                   && name.equals(vo.getName())
                   && rarity.equals(vo.getRarity())
                   && kp.equals(vo.getKp())) {
                    rKp = ar[0];
                }
            }
        });

        combikp.stream().forEach(ar -> {
            for(int i = 1; i < ar.length; i = i + 5) {
                String ver = ar[i];
                String no = ar[i + 1];
                String name = ar[i + 2];
                String rarity = ar[i + 3];
                String kp = ar[i + 4];

                if(ver.equals(vo.getVer())
                   && no.equals(vo.getNo())
                   && name.equals(vo.getName())
                   && rarity.equals(vo.getRarity())
                   && kp.equals(vo.getKp())) {
                    rKp = ar[0] + "(コンビ)";
                }
            }
        });

        return rKp;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public Label getLabel() {
        return this.label;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    /**
     * Returns false when the dialog is cancelled or the file cannot be opened, and true after
     * every line is read.
     */
    public boolean openSaveData(Shell shell) {

        BufferedReader br = null;
        String[] ext = { "*.fdt" };
        FileDialog openDialog = new FileDialog(shell, SWT.OPEN);
        openDialog.setFilterExtensions(ext);
        String openFile = openDialog.open();

        if(openFile == null || "".equals(openFile)) {
            return false;

        }else {
            Path path = Paths.get(openFile);

            try {
                br = Files.newBufferedReader(path, StandardCharsets.UTF_8);

            }catch(IOException e) {
                return false;
            }

            // The team is cleared before reading, so a file with no TEAM lines leaves an empty
            // team. A line that cannot be read stops the load and puts the team back as it was.
            List<Player> before = new ArrayList<>(team);
            team.clear();
            try {
                br.lines().forEach((String buffer) -> {
                    // Each line needs at least five characters. A shorter one throws
                    // StringIndexOutOfBoundsException, which the RuntimeException handler below
                    // catches.
                    String liner = buffer.substring(0, 5);

                    if("TEAM:".equals(liner)) {
                        // TEAM lines are resolved to catalogue instances through getListPlayer, so
                        // a card no longer in the catalogue stops the load.
                        team.add(getListPlayer(splitData(buffer.substring(5))));
                    }

                    if("FORM:".equals(liner)) {
                        Formation = buffer.substring(5);
                    }

                    if(liner.equals("KP01:")) {
                        kp1 = buffer.substring(5);
                    }

                    if(liner.equals("KP02:")) {
                        kp2 = buffer.substring(5);
                    }

                    if(liner.equals("KP03:")) {
                        kp3 = buffer.substring(5);
                    }

                    if(liner.startsWith("FP")) {
                        // FP lines go straight to splitData. A line of 40 or more columns gives a
                        // new Player object, and an empty payload leaves the slot null.
                        choicePosition(liner, buffer.substring(5));
                    }

                    // The check uses the Formation read so far, so P lines count only after a
                    // "FORM:UserSet" line. writeSaveData writes FORM before any P line.
                    if("UserSet".equals(Formation)) {
                        if(liner.startsWith("P")) {
                            choiceFormationLabelXY(liner, buffer.substring(5));
                        }
                    }
                });
            }catch(RuntimeException e) {
                team.clear();
                team.addAll(before);
                return false;
            }finally {
                try {
                    // A failure while closing is ignored, so the result depends only on the read.
                    br.close();
                }catch(IOException e) {
                }
            }

            return true;
        }
    }

    /**
     * Returns false when the dialog is cancelled or the file cannot be opened, and true once
     * everything is written.
     */
    public boolean writeSaveData(Shell shell) {

        String[] ext = { "*.fdt" };
        FileDialog saveDialog = new FileDialog(shell, SWT.SAVE);
        saveDialog.setFilterExtensions(ext);
        String saveFile = saveDialog.open();

        if(saveFile == null || "".equals(saveFile)) {
            return false;

        }else {
            PrintStream stdout = System.out;
            try {
                // System.setOut replaces standard output for the whole process, so it goes to this
                // file until the lines are written, and is then put back.
                System.setOut(new PrintStream(new FileOutputStream(new File(saveFile)), false, "UTF-8"));
            }catch(Exception e) {
                return false;
            }

            // The line order is TEAM entries, FORM, FP01 to FP16, KP01 to KP03, and then the P
            // lines, which openSaveData needs because it reads P lines only after the FORM line.
            team.stream().forEach(vo -> System.out.println("TEAM:" + vo.toString()));
            System.out.println("FORM:" + Formation);
            // An empty slot is written as a bare prefix, which splitData turns back into null on
            // load.
            System.out.println(player1 == null ? "FP01:" : "FP01:" + player1.toString());
            System.out.println(player2 == null ? "FP02:" : "FP02:" + player2.toString());
            System.out.println(player3 == null ? "FP03:" : "FP03:" + player3.toString());
            System.out.println(player4 == null ? "FP04:" : "FP04:" + player4.toString());
            System.out.println(player5 == null ? "FP05:" : "FP05:" + player5.toString());
            System.out.println(player6 == null ? "FP06:" : "FP06:" + player6.toString());
            System.out.println(player7 == null ? "FP07:" : "FP07:" + player7.toString());
            System.out.println(player8 == null ? "FP08:" : "FP08:" + player8.toString());
            System.out.println(player9 == null ? "FP09:" : "FP09:" + player9.toString());
            System.out.println(player10 == null ? "FP10:" : "FP10:" + player10.toString());
            System.out.println(player11 == null ? "FP11:" : "FP11:" + player11.toString());
            System.out.println(player12 == null ? "FP12:" : "FP12:" + player12.toString());
            System.out.println(player13 == null ? "FP13:" : "FP13:" + player13.toString());
            System.out.println(player14 == null ? "FP14:" : "FP14:" + player14.toString());
            System.out.println(player15 == null ? "FP15:" : "FP15:" + player15.toString());
            System.out.println(player16 == null ? "FP16:" : "FP16:" + player16.toString());
            // A null choice is written as a bare prefix, which openSaveData reads back as "".
            System.out.println(kp1 == null ? "KP01:" : "KP01:" + kp1);
            System.out.println(kp2 == null ? "KP02:" : "KP02:" + kp2);
            System.out.println(kp3 == null ? "KP03:" : "KP03:" + kp3);

            if("UserSet".equals(Formation)) {
                System.out.println("P01X:" + lbl1x);
                System.out.println("P01Y:" + lbl1y);
                System.out.println("P02X:" + lbl2x);
                System.out.println("P02Y:" + lbl2y);
                System.out.println("P03X:" + lbl3x);
                System.out.println("P03Y:" + lbl3y);
                System.out.println("P04X:" + lbl4x);
                System.out.println("P04Y:" + lbl4y);
                System.out.println("P05X:" + lbl5x);
                System.out.println("P05Y:" + lbl5y);
                System.out.println("P06X:" + lbl6x);
                System.out.println("P06Y:" + lbl6y);
                System.out.println("P07X:" + lbl7x);
                System.out.println("P07Y:" + lbl7y);
                System.out.println("P08X:" + lbl8x);
                System.out.println("P08Y:" + lbl8y);
                System.out.println("P09X:" + lbl9x);
                System.out.println("P09Y:" + lbl9y);
                System.out.println("P10X:" + lbl10x);
                System.out.println("P10Y:" + lbl10y);
            }
            System.out.close();
            System.setOut(stdout);

            // Cleared only after a successful write, so a cancelled save keeps the edits marked as
            // unsaved.
            setChangeData(false);
            return true;
        }
    }

    /**
     * Returns null for null or empty input. Otherwise columns 0 to 16 are always read, so a line
     * needs at least 17 columns.
     */
    private Player splitData(String buffer) {

        if(buffer == null || "".equals(buffer)) {
            return null;

        }else {
            // The limit of -1 keeps trailing empty strings. Example: "a,b," gives three columns,
            // so blank columns at the end can still be indexed.
            String[] col = buffer.split(",",-1);
            int size = col.length;
            Player vo = new Player();
            vo.setVer(col[0]);
            vo.setNo(col[1]);
            vo.setName(col[2]);
            vo.setCountry(col[3]);
            vo.setRegion(col[4]);
            vo.setRarity(col[5]);
            vo.setTeam(col[6]);
            vo.setPos(col[7]);
            // Blank stat columns become 0, which the "以下" comparison in isCompared then excludes.
            if("".equals(col[8])) {
                vo.setOff(0);
            }else {
                vo.setOff(Integer.parseInt(col[8]));
            }
            if("".equals(col[9])) {
                vo.setDef(0);
            }else {
                vo.setDef(Integer.parseInt(col[9]));
            }
            if("".equals(col[10])) {
                vo.setTec(0);
            }else {
                vo.setTec(Integer.parseInt(col[10]));
            }
            if("".equals(col[11])) {
                vo.setPow(0);
            }else {
                vo.setPow(Integer.parseInt(col[11]));
            }
            if("".equals(col[12])) {
                vo.setSpe(0);
            }else {
                vo.setSpe(Integer.parseInt(col[12]));
            }
            if("".equals(col[13])) {
                vo.setSta(0);
            }else {
                vo.setSta(Integer.parseInt(col[13]));
            }
            // A blank or "0" total becomes 100.
            if("".equals(col[14])) {
                vo.setTotal(100);
            }else if("0".equals(col[14])) {
                vo.setTotal(100);
            }else {
                vo.setTotal(Integer.parseInt(col[14]));
            }
            vo.setSkill(col[15]);
            vo.setKp(col[16]);

            // A line under 40 columns is resolved from the catalogue by ver, no, name and kp, and
            // the whole matched card replaces the one built above.
            if(size < 40) {
                try {
                    vo = getListPlayer(vo);
                }catch(Exception e) {
                    // The partly built card is printed to standard output before the exception is
                    // rethrown to the caller.
                    System.out.println(vo);
                    throw e;
                }
            }else {
                vo.setSs(col[17]);
                vo.setBp(col[18]);
                vo.setGk(col[19]);
                vo.setCap(col[20]);
                vo.setFk(col[21]);
                vo.setCk(col[22]);
                vo.setPk(col[23]);
                vo.setKpdid(col[24]);
                vo.setCp(col[25]);
                vo.setBackno(col[26]);
                vo.setBirth(col[27]);
                // If the birth text does not parse, birth_d is left unset, and isBetween then
                // rejects the card under any 世代 range that is set.
                try {
                    vo.setBirth_d(new SimpleDateFormat("yyyy/MM/dd").parse(vo.getBirth()));
                }catch(ParseException e) {
                }
                // Blank height or weight becomes 0.0, which the "以下" comparison for floats
                // excludes.
                if("".equals(col[28])) {
                    vo.setHeight(0.0f);
                }else {
                    vo.setHeight(Float.parseFloat(col[28]));
                }
                if("".equals(col[29])) {
                    vo.setWeight(0.0f);
                }else {
                    vo.setWeight(Float.parseFloat(col[29]));
                }
                vo.setFoot(col[30]);
                vo.setGp(col[31]);
                vo.setLt(col[32]);
                vo.setTra(col[33]);
                vo.setRole(col[34]);
                vo.setCond(col[35]);
                vo.setLive(col[36]);
                vo.setOldclub(col[37]);
                vo.setSp_collabo(col[38]);
                vo.setSp_decollabo(col[39]);
            }

            return vo;
        }
    }

    /**
     * FP numbers outside 01 to 16 are ignored.
     */
    private void choicePosition(String liner, String buffer) {

        if("FP01:".equals(liner)) {
            player1 = splitData(buffer);

        }else if("FP02:".equals(liner)) {
            player2 = splitData(buffer);

        }else if("FP03:".equals(liner)) {
            player3 = splitData(buffer);

        }else if("FP04:".equals(liner)) {
            player4 = splitData(buffer);

        }else if("FP05:".equals(liner)) {
            player5 = splitData(buffer);

        }else if("FP06:".equals(liner)) {
            player6 = splitData(buffer);

        }else if("FP07:".equals(liner)) {
            player7 = splitData(buffer);

        }else if("FP08:".equals(liner)) {
            player8 = splitData(buffer);

        }else if("FP09:".equals(liner)) {
            player9 = splitData(buffer);

        }else if("FP10:".equals(liner)) {
            player10 = splitData(buffer);

        }else if("FP11:".equals(liner)) {
            player11 = splitData(buffer);

        }else if("FP12:".equals(liner)) {
            player12 = splitData(buffer);

        }else if("FP13:".equals(liner)) {
            player13 = splitData(buffer);

        }else if("FP14:".equals(liner)) {
            player14 = splitData(buffer);

        }else if("FP15:".equals(liner)) {
            player15 = splitData(buffer);

        }else if("FP16:".equals(liner)) {
            player16 = splitData(buffer);
        }
    }

    /**
     * Stores the label's current on-screen position, for saving under "UserSet".
     */
    public void setFormationLabelXY(Label label) {

        setFormationLabelXY(label, label.getBounds().x, label.getBounds().y);
    }

    /**
     * Only label_1 to label_10 have stored coordinates. Data of any other label is ignored.
     */
    public void setFormationLabelXY(Label label, int x, int y) {

        if("label_1".equals(label.getData())) {
            lbl1x = x;
            lbl1y = y;

        }else if("label_2".equals(label.getData())) {
            lbl2x = x;
            lbl2y = y;

        }else if("label_3".equals(label.getData())) {
            lbl3x = x;
            lbl3y = y;

        }else if("label_4".equals(label.getData())) {
            lbl4x = x;
            lbl4y = y;

        }else if("label_5".equals(label.getData())) {
            lbl5x = x;
            lbl5y = y;

        }else if("label_6".equals(label.getData())) {
            lbl6x = x;
            lbl6y = y;

        }else if("label_7".equals(label.getData())) {
            lbl7x = x;
            lbl7y = y;

        }else if("label_8".equals(label.getData())) {
            lbl8x = x;
            lbl8y = y;

        }else if("label_9".equals(label.getData())) {
            lbl9x = x;
            lbl9y = y;

        }else if("label_10".equals(label.getData())) {
            lbl10x = x;
            lbl10y = y;
        }
    }

    /**
     * Moves the label to its stored position and keeps its width and height. A coordinate that was
     * never set or loaded is 0.
     */
    public void getFormationLabelXY(Label label) {

        if("label_1".equals(label.getData())) {
            label.setBounds(lbl1x, lbl1y, label.getBounds().width, label.getBounds().height);

        }else if("label_2".equals(label.getData())) {
            label.setBounds(lbl2x, lbl2y, label.getBounds().width, label.getBounds().height);

        }else if("label_3".equals(label.getData())) {
            label.setBounds(lbl3x, lbl3y, label.getBounds().width, label.getBounds().height);

        }else if("label_4".equals(label.getData())) {
            label.setBounds(lbl4x, lbl4y, label.getBounds().width, label.getBounds().height);

        }else if("label_5".equals(label.getData())) {
            label.setBounds(lbl5x, lbl5y, label.getBounds().width, label.getBounds().height);

        }else if("label_6".equals(label.getData())) {
            label.setBounds(lbl6x, lbl6y, label.getBounds().width, label.getBounds().height);

        }else if("label_7".equals(label.getData())) {
            label.setBounds(lbl7x, lbl7y, label.getBounds().width, label.getBounds().height);

        }else if("label_8".equals(label.getData())) {
            label.setBounds(lbl8x, lbl8y, label.getBounds().width, label.getBounds().height);

        }else if("label_9".equals(label.getData())) {
            label.setBounds(lbl9x, lbl9y, label.getBounds().width, label.getBounds().height);

        }else if("label_10".equals(label.getData())) {
            label.setBounds(lbl10x, lbl10y, label.getBounds().width, label.getBounds().height);
        }
    }

    /**
     * A payload that is not a number throws NumberFormatException, which openSaveData's
     * RuntimeException handler catches.
     */
    private void choiceFormationLabelXY(String liner, String buffer) {

        if("P01X:".equals(liner)) {
            lbl1x = Integer.parseInt(buffer);
        }else if("P01Y:".equals(liner)) {
            lbl1y = Integer.parseInt(buffer);

        }else if("P02X:".equals(liner)) {
            lbl2x = Integer.parseInt(buffer);
        }else if("P02Y:".equals(liner)) {
            lbl2y = Integer.parseInt(buffer);

        }else if("P03X:".equals(liner)) {
            lbl3x = Integer.parseInt(buffer);
        }else if("P03Y:".equals(liner)) {
            lbl3y = Integer.parseInt(buffer);

        }else if("P04X:".equals(liner)) {
            lbl4x = Integer.parseInt(buffer);
        }else if("P04Y:".equals(liner)) {
            lbl4y = Integer.parseInt(buffer);

        }else if("P05X:".equals(liner)) {
            lbl5x = Integer.parseInt(buffer);
        }else if("P05Y:".equals(liner)) {
            lbl5y = Integer.parseInt(buffer);

        }else if("P06X:".equals(liner)) {
            lbl6x = Integer.parseInt(buffer);
        }else if("P06Y:".equals(liner)) {
            lbl6y = Integer.parseInt(buffer);

        }else if("P07X:".equals(liner)) {
            lbl7x = Integer.parseInt(buffer);
        }else if("P07Y:".equals(liner)) {
            lbl7y = Integer.parseInt(buffer);

        }else if("P08X:".equals(liner)) {
            lbl8x = Integer.parseInt(buffer);
        }else if("P08Y:".equals(liner)) {
            lbl8y = Integer.parseInt(buffer);

        }else if("P09X:".equals(liner)) {
            lbl9x = Integer.parseInt(buffer);
        }else if("P09Y:".equals(liner)) {
            lbl9y = Integer.parseInt(buffer);

        }else if("P10X:".equals(liner)) {
            lbl10x = Integer.parseInt(buffer);
        }else if("P10Y:".equals(liner)) {
            lbl10y = Integer.parseInt(buffer);
        }
    }

    public String getKp1() {
        return kp1;
    }

    public void setKp1(String kp1) {
        this.kp1 = kp1;
    }

    public String getKp2() {
        return kp2;
    }

    public void setKp2(String kp2) {
        this.kp2 = kp2;
    }

    public String getKp3() {
        return kp3;
    }

    public void setKp3(String kp3) {
        this.kp3 = kp3;
    }

    /**
     * The flag lives only in memory. color.inf is written only by the constructor, when the file
     * is missing.
     */
    public boolean isUseColor() {
        return useColor;
    }

    public void setUseColor(boolean useColor) {
        this.useColor = useColor;
    }

    public TeamFrame getTf() {
        return tf;
    }

    public void setTf(TeamFrame tf) {
        this.tf = tf;
    }

    public FormationFrame getFf() {
        return ff;
    }

    public void setFf(FormationFrame ff) {
        this.ff = ff;
    }

    public ResponceFrame getRf() {
        return rf;
    }

    public void setRf(ResponceFrame rf) {
        this.rf = rf;
    }

    public boolean isChangeData() {
        return changeData;
    }

    /**
     * Nothing in this class sets the flag to true; writeSaveData sets it back to false.
     */
    public void setChangeData(boolean changeData) {
        this.changeData = changeData;
    }

    public SingleCardFrame getScf() {
        return scf;
    }

    public void setScf(SingleCardFrame scf) {
        this.scf = scf;
    }

    public OwnCardListFrame getOclf() {
        return oclf;
    }

    public void setOclf(OwnCardListFrame oclf) {
        this.oclf = oclf;
    }

    /**
     * These are the upOrDown values for movePosTeamListPlayer.
     */
    public static final int cUp = 1;
    public static final int cDown = 2;
}
