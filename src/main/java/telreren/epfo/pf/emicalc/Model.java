/*
 * Immutable holder of five preformatted strings for one schedule row: month number, EMI, principal
 * part, interest part and remaining balance.
 */
package telreren.epfo.pf.emicalc;

public class Model {
    private String Emi,Principal,Interest,Balance,Mnt;

    public Model(String mnt,String emi, String principal, String interest, String balance) {
        Mnt = mnt;
        Emi = emi;
        Principal = principal;
        Interest = interest;
        Balance = balance;
    }

    public String getMnt() {
        return Mnt;
    }

    public String getEmi() {
        return Emi;
    }

    public String getPrincipal() {
        return Principal;
    }

    public String getInterest() {
        return Interest;
    }

    public String getBalance() {
        return Balance;
    }

}
