/*
 * Pairs a card type code with its display name, both set in the constructor.
 */
package com.mimenix.sdk.model;

public class CardTypeObj {

	public String CardType;
	public String CardName;

	public CardTypeObj(String card_type, String card_name) {
		super();
		this.CardType = card_type;
		this.CardName = card_name;
	}

}
