package utils.hibernate;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

/**
 * One SessionFactory, built from hibernate.cfg.xml, and one session and one transaction per
 * thread.
 */
public class HibernateUtil {

	private static final SessionFactory sessionFactory = new Configuration().configure().buildSessionFactory();
	private static final ThreadLocal<Session> threadSession = new ThreadLocal<Session>();
	private static final ThreadLocal<Transaction> threadTransaction = new ThreadLocal<Transaction>();

	/**
	 * Get the thread's session, opened on first use
	 * @return Session
	 */
	public static Session getSession() {
		Session s = threadSession.get();
		if (s == null) {
			s = sessionFactory.openSession();
			threadSession.set(s);
		}
		return s;
	}

	/**
	 * Begin a transaction on the thread's session, unless one is already running
	 */
	public static void beginTransaction() {
		if (threadTransaction.get() == null)
			threadTransaction.set(getSession().beginTransaction());
	}

	/**
	 * Commit the thread's transaction and close its session. A failed commit throws, and leaves
	 * both for rollbackTransaction().
	 */
	public static void commitTransaction() {
		Transaction tx = threadTransaction.get();
		if (tx != null) tx.commit();
		closeSession();
	}

	/**
	 * Roll back the thread's transaction and discard its session, so the next transaction reads
	 * every row afresh. Throws no checked exception.
	 */
	public static void rollbackTransaction() {
		Transaction tx = threadTransaction.get();
		try {
			if (tx != null && tx.isActive()) tx.rollback();
		} finally {
			closeSession();
		}
	}

	private static void closeSession() {
		Session s = threadSession.get();
		threadSession.remove();
		threadTransaction.remove();
		if (s != null && s.isOpen()) s.close();
	}
}
