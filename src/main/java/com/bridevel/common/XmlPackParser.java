/*
 * Extracts the text between the first "<name>" and the first "</name>" of a held message string,
 * and converts that text to an int, a Date or a boolean. The message comes from the constructor or
 * from setMsg, and every call reads it. decode is the core: decodeInt, decodeDate and decodeBool
 * build on it, and check applies the same position test to report whether a field is present. Only
 * plain substring searches are done, so attributes and nesting are not interpreted.
 */
package com.bridevel.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XmlPackParser {
	private String msg;
	
	public XmlPackParser(String inMsg){
		msg = inMsg;
	}
	
	public void setMsg(String inMsg){
		msg = inMsg;
	}
	
	public String decode(String fieldName){
		String _retStr = "";
		String _match = "<" + fieldName + ">";
		String _match2 = "</" + fieldName + ">";
		// Start is the first character after the opening tag. For example, msg "<a>12</a>" with
		// field "a" gives start 0+3=3, end 5 and value "12". A missing opening tag gives -1 plus
		// the tag's length, which is below the tag's length.
		int _nStartPos = msg.indexOf( _match ) + _match.length();
		int _nEndPos = msg.indexOf( _match2 );
		
		// The result is empty when the opening tag is missing, when there is no closing tag, or
		// when the closing tag comes before the content start; an empty element "<a></a>" gives
		// end equal to start and also returns "".
		if ( _nStartPos < _match.length() || _nEndPos < 0 || _nEndPos <= _nStartPos ) {
			return _retStr;
		}
		_retStr = msg.substring( _nStartPos,_nEndPos );
		return _retStr;
	}
    /**
     * Works like decode, but both searches begin at fromInx, so passing an index past an earlier
     * occurrence reads a later one; for msg "<a>1</a><a>2</a>" and fromInx 8 the result is "2".
     */
    public String decode( String fieldName, int fromInx ){
		String _retStr = "";
		String _match = "<" + fieldName + ">";
		String _match2 = "</" + fieldName + ">";
		int _nStartPos = msg.indexOf( _match, fromInx ) + _match.length();
		int _nEndPos = msg.indexOf( _match2, fromInx );
		
		if ( _nStartPos < _match.length() || _nEndPos < 0 || _nEndPos <= _nStartPos ) {
			return _retStr;
		}
		_retStr = msg.substring( _nStartPos,_nEndPos );
		return _retStr;
	}
	/**
	 * Returns -1 when the field is missing or blank after trimming; non-numeric text makes
	 * Integer.parseInt throw NumberFormatException to the caller.
	 */
	public int decodeInt(String fieldName){
		int _nRet = -1;
		String _strRet = decode(fieldName);
		_strRet = _strRet.trim();
		if (_strRet == null || _strRet.length() <=0 ) return _nRet;
		_nRet = Integer.parseInt( _strRet );
		return _nRet;
	}
	public int decodeInt(String fieldName, int fromIdx){
		int _nRet = -1;
		String _strRet = decode(fieldName, fromIdx);
		_strRet = _strRet.trim();
		if (_strRet == null || _strRet.length() <=0 ) return _nRet;
		_nRet = Integer.parseInt( _strRet );
		return _nRet;
	}	
	/**
	 * Expects twelve digits for year, month, day, hour and minute; a missing field or any parse
	 * failure prints the stack trace and returns null.
	 */
	public Date decodeDate( String fieldName ) {		
		Date _retDate = null;
		String _strDate = decode(fieldName);
		try {
			SimpleDateFormat _df = new SimpleDateFormat("yyyyMMddHHmm");	
	        _retDate = _df.parse(_strDate);					
		}
		catch(Exception ex) {
		    ex.printStackTrace();
		}
		return _retDate;
	}
	/**
	 * Returns false for a missing or blank field; otherwise it returns true only for "true" in any
	 * letter case, as Boolean.parseBoolean does.
	 */
	public boolean decodeBool(String fieldName){
		boolean _bRet = false;
		String _strRet = decode(fieldName);
		_strRet = _strRet.trim();
		if ( _strRet == null || _strRet.length() <=0 ) return _bRet;
		_bRet = Boolean.parseBoolean(_strRet);
		return _bRet;
	}
	/**
	 * Applies the same tests as decode, so it returns true exactly when decode would return a
	 * non-empty string.
	 */
	public boolean check( String fieldName ){
		String _match = "<" + fieldName + ">";
		String _match2 = "</" + fieldName + ">";
		int _nStartPos = msg.indexOf( _match ) + _match.length();
		int _nEndPos = msg.indexOf( _match2 );
        
        if ( _nStartPos < _match.length() || _nEndPos < 0 || _nEndPos <= _nStartPos ) {
        	return false;
        }
        return true;
	}
	public boolean check( String fieldName, int fromIdx){
		String _match = "<" + fieldName + ">";
		String _match2 = "</" + fieldName + ">";
		int _nStartPos = msg.indexOf( _match, fromIdx ) + _match.length();
		int _nEndPos = msg.indexOf( _match2, fromIdx );
		
        if ( _nStartPos < _match.length() || _nEndPos < 0 || _nEndPos <= _nStartPos ) {
        	return false;
        }
        return true;

	}
}
