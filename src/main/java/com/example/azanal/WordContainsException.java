package com.example.azanal;

/**
 * Checked exception used in compass only to jump to the location error path when no last known
 * location exists.
 */
class WordContainsException extends Exception {

	//Parameterless Constructor
	public WordContainsException() {}

	//Constructor that accepts a message
	public WordContainsException(String message)
	{
	   super(message);
	}
}
