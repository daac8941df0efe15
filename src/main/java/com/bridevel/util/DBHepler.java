/*
 * Opens JDBC connections from a URL, user and password given at construction, after loading the
 * driver class by name. getConnection keeps one Connection per instance and opens a new one only
 * when none exists or the cached one is closed, so all callers of an instance share it.
 */
package com.bridevel.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DBHepler {

	private DriverManager driverManager=null;
    private Connection con =null;
    
    private String jdbcurl;
    private String username;
    private String userpass;
    
    private DBHepler(){}
    
    public DBHepler(String jdbcurl,String username,String userpass,String drive){
    	this.jdbcurl=jdbcurl;
    	this.username=username;
    	this.userpass=userpass;
    	try{
    		// The driver name is trimmed first; if the class is not found, only the stack trace is
    		// printed.
    		Class.forName(drive.trim());
    	}catch(ClassNotFoundException e){
    		e.printStackTrace();
    	}
    }
    
    public Connection getConnection(){
    	try{
    		if(con==null||con.isClosed()){
    			con =DriverManager.getConnection(jdbcurl,username,userpass); 
    		}
    	}catch(SQLException e){
    		// A failed connect is printed, and the previous value of con is returned, which is
    		// null before any successful connect.
    		e.printStackTrace();
    	}
    	
    	return con;
    }
    
}
