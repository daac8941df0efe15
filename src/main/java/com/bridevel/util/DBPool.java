/*
 * Provides pooled database connections through one static instance, created when the class loads,
 * which configures a c3p0 ComboPooledDataSource from config/db.properties relative to the working
 * directory. The static getConnection and close both act on that shared instance. The pool sizes,
 * the statement cache and the idle time fall back to 2, 1, 10, 50 and 60 when the file omits them.
 */
package com.bridevel.util;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

//数据库连接池
public class DBPool  {

	/**
	 * Eager static instance: its constructor runs during class initialisation, so the properties
	 * file is read on the first use of DBPool.
	 */
	private static DBPool dbPool = new DBPool();// 创建数据库连接池的实例
	private ComboPooledDataSource dataSource;// 数据源
	private String separator = System.getProperty("file.separator"); 

	private String DATABASE_FILE_PATH = "."+separator+"config"+separator+"db.properties";      //配置文件路径
	
	public DBPool() {                     //构造方法，实例化数据库连接池
		//为数据库连接池添加属性
		Properties props = new Properties(); 
		FileInputStream is = null;
		try
		{
			is = new FileInputStream(DATABASE_FILE_PATH);
			props.load(is);
			dataSource = new ComboPooledDataSource();
			
			System.out.println("数据库连接池成功============================");
			
			dataSource.setUser(props.getProperty("User"));
			dataSource.setPassword(props.getProperty("Password"));
			dataSource.setJdbcUrl(props.getProperty("JdbcUrl"));
			dataSource.setDriverClass(props.getProperty("DriverClass"));
			dataSource.setInitialPoolSize(Integer.parseInt(props
					.getProperty("InitialPoolSize","2")));
			dataSource.setMinPoolSize(Integer.parseInt(props
					.getProperty("MinPoolSize","1")));
			dataSource.setMaxPoolSize(Integer.parseInt(props
					.getProperty("MaxPoolSize", "10")));
			dataSource.setMaxStatements(Integer.parseInt(props
					.getProperty("MaxStatements", "50")));
			dataSource.setMaxIdleTime(Integer.parseInt(props
					.getProperty("MaxIdleTime", "60")));
		}
		catch(Exception e){
			// Failures here are printed and not rethrown, so construction always completes, even
			// when the pool was configured only up to the failing step.
			e.printStackTrace();
		}
		finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 获取数据库连接
	public static final Connection getConnection() 
	{
		try 
		{
			// A SQLException is wrapped in an unchecked RuntimeException, so callers need no
			// throws clause.
			return dbPool.dataSource.getConnection();
		} 
		catch (SQLException e) 
		{
			throw new RuntimeException("无法从数据源获取连接 ", e);
		}
	}
	
	// 关闭数据源
	public static final void close() 
	{		
		try 
		{
			// Closes the shared data source; dbPool itself is never replaced.
			dbPool.dataSource.close();
		} 
		catch (Exception e) {
			throw new RuntimeException("释放连接失败 ", e);
		}
	}
	
}
