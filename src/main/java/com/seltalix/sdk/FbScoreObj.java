/*
 * Immutable record of a name, an integer score and an id.
 */
package com.seltalix.sdk;

class FbScoreObj {
	final String name;
	final int score;
	final String id;

	FbScoreObj(String name, int score, String id) {
		this.name = name;
		this.score = score;
		this.id = id;
	}
}
