/*
 * Holds an account's name, id and access token as plain strings that are filled only through the
 * setters. Nothing is validated, and every field stays null until its setter is called.
 */
package lib.api.model;

import java.io.Serializable;

/**
 * This Account class is a simple pojo class for grouping purposes
 */
public class Account  implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String id;
	private String accesstoken;
	
	public String getAccesstoken() {
		return accesstoken;
	}
	
	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
