/*
 * Base class with two empty click callbacks for subclasses to override as needed.
 */
package com.dravaren.mycakeshopfree;

public class MyOnItemClickListener {
	public void onClick(int id){}
	public void onClick(int type, int id){}
}
