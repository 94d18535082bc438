/*
 * Stand-in for the support library's FragmentManager (shortened name "y"), handing on to the
 * framework's android.app.FragmentManager.
 */
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class y {

    final android.app.FragmentManager manager;

    public y(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public Transaction a() {
        return new Transaction(manager.beginTransaction());
    }

    /** The fragments it holds. */
    public List<o> d() {
        List<o> fragments = new ArrayList<o>();
        for (android.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof o) {
                fragments.add((o) fragment);
            }
        }
        return fragments;
    }

    public static class Transaction {
        final android.app.FragmentTransaction transaction;

        Transaction(android.app.FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** Replaces the container's fragment. */
        public Transaction a(int containerId, o fragment) {
            transaction.replace(containerId, fragment);
            return this;
        }

        /** Commits. */
        public int a() {
            return transaction.commit();
        }
    }
}
