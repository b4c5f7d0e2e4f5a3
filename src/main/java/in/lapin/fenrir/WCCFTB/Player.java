/*
 * Holds one card's data as mutable fields, read and written through plain getters and setters, and
 * turns it into one comma-separated line in toString. Text fields start as empty strings, numbers
 * at zero and Birth_d at null, so a fresh Player yields no null text. Setters store what they are
 * given, with no checks and no derived values. The list frame shows most of these fields and uses
 * ver, no, name, rarity and KP as a lookup key when a card is removed.
 */
package in.lapin.fenrir.WCCFTB;

import java.util.Date;

public class Player {
	/**
	 * Text fields default to "" so that toString and the list frame's String comparators never
	 * meet null on a fresh object. A setter given null stores it unchanged.
	 */
	private String Ver = "";
	private String No = "";
	private String Name = "";
	private String Country = "";
	private String Region = "";
	private String Rarity = "";
	private String Team = "";
	private String Pos = "";
	/**
	 * The six stats and Total are plain ints that default to 0.
	 */
	private int Off;
	private int Def;
	private int Tec;
	private int Pow;
	private int Spe;
	private int Sta;
	/**
	 * Total is stored as set; nothing here sums the six stats into it.
	 */
	private int Total;
	private String Skill = "";
	private String Kp = "";
	private String Ss = "";
	private String Bp = "";
	private String Gk = "";
	private String Cap = "";
	private String Fk = "";
	private String Ck = "";
	private String Pk = "";
	private String Kpdid = "";
	/**
	 * The list frame shows this value under its CAP(UP) header.
	 */
	private String Cp = "";
	private String Backno = "";
	private String Birth = "";
	/**
	 * Birth_d is the only field left out of toString and the only one that defaults to null.
	 */
	private Date Birth_d;
	/**
	 * Height and Weight print in float form: 0.0 by default, and 172.5 for 172.5f.
	 */
	private float Height = 0f;
	private float Weight = 0f;
	private String Foot = "";
	private String Gp = "";
	private String Lt = "";
	private String Tra = "";
	private String Role = "";
	private String Cond = "";
	private String Live = "";
	private String Oldclub = "";
	private String Sp_collabo = "";
	private String Sp_decollabo = "";
	/**
	 * toString joins 40 fields with this separator, so each line has 39 commas.
	 */
	private static final String SEPARATOR = ",";

	public String getVer() {
		return Ver;
	}

	public void setVer(String ver) {
		Ver = ver;
	}

	public String getNo() {
		return No;
	}

	public void setNo(String no) {
		No = no;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public String getRarity() {
		return Rarity;
	}

	public void setRarity(String rarity) {
		Rarity = rarity;
	}

	public String getTeam() {
		return Team;
	}

	public void setTeam(String team) {
		Team = team;
	}

	public String getPos() {
		return Pos;
	}

	public void setPos(String pos) {
		Pos = pos;
	}

	public int getOff() {
		return Off;
	}

	/**
	 * The int setters accept any value, negatives included; the list frame blanks only 0 and 100.
	 */
	public void setOff(int off) {
		Off = off;
	}

	public int getDef() {
		return Def;
	}

	public void setDef(int def) {
		Def = def;
	}

	public int getTec() {
		return Tec;
	}

	public void setTec(int tec) {
		Tec = tec;
	}

	public int getPow() {
		return Pow;
	}

	public void setPow(int pow) {
		Pow = pow;
	}

	public int getSpe() {
		return Spe;
	}

	public void setSpe(int spe) {
		Spe = spe;
	}

	public int getSta() {
		return Sta;
	}

	public void setSta(int sta) {
		Sta = sta;
	}

	public int getTotal() {
		return Total;
	}

	public void setTotal(int total) {
		Total = total;
	}

	public String getSkill() {
		return Skill;
	}

	public void setSkill(String skill) {
		Skill = skill;
	}

	public String getKp() {
		return Kp;
	}

	public void setKp(String kp) {
		Kp = kp;
	}

	public String getSs() {
		return Ss;
	}

	public void setSs(String ss) {
		Ss = ss;
	}

	public String getBp() {
		return Bp;
	}

	public void setBp(String bp) {
		Bp = bp;
	}

	public String getGk() {
		return Gk;
	}

	public void setGk(String gk) {
		Gk = gk;
	}

	public String getCap() {
		return Cap;
	}

	public void setCap(String cap) {
		Cap = cap;
	}

	public String getFk() {
		return Fk;
	}

	public void setFk(String fk) {
		Fk = fk;
	}

	public String getCk() {
		return Ck;
	}

	public void setCk(String ck) {
		Ck = ck;
	}

	public String getPk() {
		return Pk;
	}

	public void setPk(String pk) {
		Pk = pk;
	}

	public String getKpdid() {
		return Kpdid;
	}

	public void setKpdid(String kpdid) {
		Kpdid = kpdid;
	}

	public String getCp() {
		return Cp;
	}

	public void setCp(String cp) {
		Cp = cp;
	}

	public String getBackno() {
		return Backno;
	}

	public void setBackno(String backno) {
		Backno = backno;
	}

	public String getBirth() {
		return Birth;
	}

	public void setBirth(String birth) {
		Birth = birth;
	}

	public float getHeight() {
		return Height;
	}

	public void setHeight(float height) {
		Height = height;
	}

	public float getWeight() {
		return Weight;
	}

	public void setWeight(float weight) {
		Weight = weight;
	}

	public String getFoot() {
		return Foot;
	}

	public void setFoot(String foot) {
		Foot = foot;
	}

	public String getGp() {
		return Gp;
	}

	public void setGp(String gp) {
		Gp = gp;
	}

	public String getLt() {
		return Lt;
	}

	public void setLt(String lt) {
		Lt = lt;
	}

	public String getTra() {
		return Tra;
	}

	public void setTra(String tra) {
		Tra = tra;
	}

	public String getRole() {
		return Role;
	}

	public void setRole(String role) {
		Role = role;
	}

	public String getCond() {
		return Cond;
	}

	public void setCond(String cond) {
		Cond = cond;
	}

	public String getLive() {
		return Live;
	}

	public void setLive(String live) {
		Live = live;
	}

	public String getOldclub() {
		return Oldclub;
	}

	public void setOldclub(String oldclub) {
		Oldclub = oldclub;
	}

	public String getSp_collabo() {
		return Sp_collabo;
	}

	public void setSp_collabo(String sp_collabo) {
		Sp_collabo = sp_collabo;
	}

	public String getSp_decollabo() {
		return Sp_decollabo;
	}

	public void setSp_decollabo(String sp_decollabo) {
		Sp_decollabo = sp_decollabo;
	}

	/**
	 * @return the birth_d
	 */
	public Date getBirth_d() {
		// This returns the stored Date object itself, not a copy, so changes the caller makes to
		// it alter this Player's value.
		return Birth_d;
	}

	/**
	 * @param birth_d the birth_d to set
	 */
	public void setBirth_d(Date birth_d) {
		// The caller's Date object is kept as given.
		Birth_d = birth_d;
	}

	/**
	 * The field order here differs from the list frame's columns. Region, Kpdid and every field
	 * from Backno on appear only here, and Skill comes before Kp.
	 */
	public String toString() {
		// Values are appended unescaped, so a comma inside any text field adds an extra field when
		// the line is split, and a null text field prints as null. A default Player gives eight
		// empty fields, then seven 0 values, then nine empty fields. After that come Kpdid, Cp,
		// Backno and Birth, all empty, then 0.0 twice, then ten empty fields.
		return new StringBuilder(String.valueOf(Ver)).append(SEPARATOR)
			.append(No).append(SEPARATOR)
			.append(Name).append(SEPARATOR)
			.append(Country).append(SEPARATOR)
			.append(Region).append(SEPARATOR)
			.append(Rarity).append(SEPARATOR)
			.append(Team).append(SEPARATOR)
			.append(Pos).append(SEPARATOR)
			.append(Off).append(SEPARATOR)
			.append(Def).append(SEPARATOR)
			.append(Tec).append(SEPARATOR)
			.append(Pow).append(SEPARATOR)
			.append(Spe).append(SEPARATOR)
			.append(Sta).append(SEPARATOR)
			.append(Total).append(SEPARATOR)
			.append(Skill).append(SEPARATOR)
			.append(Kp).append(SEPARATOR)
			.append(Ss).append(SEPARATOR)
			.append(Bp).append(SEPARATOR)
			.append(Gk).append(SEPARATOR)
			.append(Cap).append(SEPARATOR)
			.append(Fk).append(SEPARATOR)
			.append(Ck).append(SEPARATOR)
			.append(Pk).append(SEPARATOR)
			.append(Kpdid).append(SEPARATOR)
			.append(Cp).append(SEPARATOR)
			.append(Backno).append(SEPARATOR)
			.append(Birth).append(SEPARATOR)
			.append(Height).append(SEPARATOR)
			.append(Weight).append(SEPARATOR)
			.append(Foot).append(SEPARATOR)
			.append(Gp).append(SEPARATOR)
			.append(Lt).append(SEPARATOR)
			.append(Tra).append(SEPARATOR)
			.append(Role).append(SEPARATOR)
			.append(Cond).append(SEPARATOR)
			.append(Live).append(SEPARATOR)
			.append(Oldclub).append(SEPARATOR)
			.append(Sp_collabo).append(SEPARATOR)
			.append(Sp_decollabo)
			.toString();
	}
}
