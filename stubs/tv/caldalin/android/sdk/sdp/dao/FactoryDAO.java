// Stand-in for the backend SDK (not available): hands out the DAOs of one in-memory backend.
package tv.caldalin.android.sdk.sdp.dao;

public class FactoryDAO {
    private final AccountDAO accountdao = new AccountDAO();
    private final NPVRDAO npvrdao = new NPVRDAO(accountdao);

    public NPVRDAO getNpvrdao() {
        return npvrdao;
    }

    public AccountDAO getAccountdao() {
        return accountdao;
    }
}
