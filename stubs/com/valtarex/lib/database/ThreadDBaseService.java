/* Stand-in for the maker's support library, which is not to be had: only the members this project calls. */
package com.valtarex.lib.database;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/** Runs database requests one at a time on its own thread, over one JDBC connection. */
public class ThreadDBaseService extends Thread {
    private static final int ERROR_SQL = 1;
    private static final int ERROR_STOPPED = 5;
    private final Connection connection;
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private final Map<Integer, ResultSet> queries = new HashMap<>();
    private volatile boolean running = true;
    private int nextQueryHandle = 1;

    public ThreadDBaseService(String driver, String url, String user, String password)
            throws SQLException, ClassNotFoundException {
        Class.forName(driver);
        connection = DriverManager.getConnection(url, user, password);
        setDaemon(true);
    }

    public Connection getConnection() {
        return connection;
    }

    public void run() {
        try {
            while (running) queue.take().run();
        } catch (InterruptedException e) {
            // stopped
        }
    }

    /** Runs the request on the service thread and waits for it; false if it failed or the service is stopped. */
    public boolean request(DBaseRequest request) {
        boolean[] success = new boolean[1];
        CountDownLatch done = new CountDownLatch(1);
        if (!running || !isAlive()) {
            request.setErrorStatus(ERROR_STOPPED);
            return false;
        }
        queue.add(() -> {
            try {
                request.execute(this);
                success[0] = true;
            } catch (SQLException | RuntimeException e) {
                request.setErrorStatus(ERROR_SQL);
            }
            done.countDown();
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            return false;
        }
        return success[0];
    }

    public void stopThreadAndWait(long millis) throws ExceptionInvalidArgument {
        if (millis < 0) throw new ExceptionInvalidArgument("negative wait: " + millis);
        queue.add(() -> running = false);
        try {
            join(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Runnable pending = queue.poll(); pending != null; pending = queue.poll()) pending.run();
        try {
            for (ResultSet resultSet : queries.values()) resultSet.getStatement().close();
            queries.clear();
            connection.close();
        } catch (SQLException e) {
            // closing anyway
        }
    }

    PreparedStatement prepare(String sql, Object[] parameters) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < parameters.length; i++) statement.setObject(i + 1, parameters[i]);
        return statement;
    }

    int openQuery(String sql, Object[] parameters) throws SQLException {
        queries.put(nextQueryHandle, prepare(sql, parameters).executeQuery());
        return nextQueryHandle++;
    }

    ResultSet getQuery(int handle) throws SQLException {
        ResultSet resultSet = queries.get(handle);
        if (resultSet == null) throw new SQLException("no open query " + handle);
        return resultSet;
    }

    void closeQuery(int handle) throws SQLException {
        ResultSet resultSet = queries.remove(handle);
        if (resultSet != null) resultSet.getStatement().close();
    }
}
