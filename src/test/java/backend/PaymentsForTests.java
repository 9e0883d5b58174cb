package backend;

/**
 * Test code only: what the outside payment services do, which the stand-in never does. An order
 * reported paid is settled by the server's own WalletRoutes.settle (booked, and what it was for
 * granted); money put in a wallet is booked as an income.
 */
public final class PaymentsForTests {

    private PaymentsForTests() {
    }

    /** The payment service reports orderNo paid. */
    public static void pay(BackendServer server, String orderNo) {
        synchronized (server.store()) {
            WalletRoutes wallet = server.area(WalletRoutes.class);
            WalletRoutes.Order order = wallet.orders.get(orderNo);
            if (order == null) {
                throw new IllegalArgumentException("no order " + orderNo);
            }
            if (!order.paid) {
                wallet.settle(order, 0);
            }
        }
    }

    /** Money (yuan) arrives in uid's wallet, booked under eventName linking to link. */
    public static void credit(BackendServer server, int uid, double yuan, String eventName, String link) {
        synchronized (server.store()) {
            server.area(WalletRoutes.class).payOut(uid, Math.round(yuan * 100), eventName, link, "票友");
        }
    }
}
