/*
 * Checks the two database helpers. DBPool must create an sms_mt table, store Chinese text through
 * one pooled connection and read it back through another. DBHepler must return the same connection
 * until that connection is closed, then a new one that works.
 */
package com.bridevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class DBTest {

	@Test
	public void thePoolOfConfigDbPropertiesRunsSql() throws Exception {
		try (Connection _con = DBPool.getConnection()) {
			_con.createStatement().execute("create table sms_mt (phone varchar(20), content varchar(70))");
			PreparedStatement _insert = _con.prepareStatement("insert into sms_mt values (?, ?)");
			_insert.setString(1, "13800138000");
			_insert.setString(2, "中文");
			assertEquals(1, _insert.executeUpdate());
		}
		try (Connection _con = DBPool.getConnection()) {
			PreparedStatement _select = _con.prepareStatement("select content from sms_mt where phone = ?");
			_select.setString(1, "13800138000");
			ResultSet _rs = _select.executeQuery();
			_rs.next();
			assertEquals("中文", _rs.getString(1));
		}
		DBPool.close();
	}

	@Test
	public void theHelperReusesItsConnectionUntilClosed() throws Exception {
		// An H2 in-memory URL, so this test needs the H2 driver on the classpath but no database
		// server.
		DBHepler _helper = new DBHepler("jdbc:h2:mem:helper", "sa", "", "org.h2.Driver");
		Connection _con = _helper.getConnection();
		assertSame(_con, _helper.getConnection());
		// Once the shared connection is closed, the next getConnection must return a different
		// object, and the query below shows that it works.
		_con.close();
		Connection _again = _helper.getConnection();
		assertNotSame(_con, _again);
		ResultSet _rs = _again.createStatement().executeQuery("select 1");
		_rs.next();
		assertEquals(1, _rs.getInt(1));
		_again.close();
	}
}
