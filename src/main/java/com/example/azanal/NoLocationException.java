package com.example.azanal;

/**
 * Checked exception used in compass and json to jump to the location error path when no last known
 * location exists.
 */
class NoLocationException extends Exception {

	//Parameterless Constructor
	public NoLocationException() {}

	//Constructor that accepts a message
	public NoLocationException(String message)
	{
	   super(message);
	}
}
