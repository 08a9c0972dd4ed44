package telreren.epfo.pf.Bean;

/**
 * One saved balance lookup, in the order the service's cells come: member id, name, date of birth,
 * Aadhaar, bank, PAN, last contribution and balance.
 */
public class DatabaseBean {
    /**
     * All eight values stay as the text they arrive in and none is parsed, so a balance keeps its
     * prefix, as in "Rs 245310".
     */
    private String memberid, name, dob, aadhar, bank, pan, last, balance;

    /**
     * The arguments follow the field order. Every one is a String, so swapping two of them, say
     * pan and aadhar, still compiles and stores them in the wrong fields.
     */
    public DatabaseBean(String memberid, String name, String dob, String aadhar, String bank, String pan, String last, String balance) {
        this.memberid = memberid;
        this.name = name;
        this.dob = dob;
        this.aadhar = aadhar;
        this.bank = bank;
        this.pan = pan;
        this.last = last;
        this.balance = balance;
    }

    public String getMemberid() {
        return memberid;
    }

    public String getName() {
        return name;
    }

    public String getDob() {
        return dob;
    }

    public String getAadhar() {
        return aadhar;
    }

    public String getBank() {
        return bank;
    }

    public String getPan() {
        return pan;
    }

    public String getLast() {
        return last;
    }

    public String getBalance() {
        return balance;
    }
}
