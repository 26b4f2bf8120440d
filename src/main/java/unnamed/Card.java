package unnamed;

import java.util.Vector;

/**
 * A card with a suit (0-3) and a rank (1-14), stored as a single value.
 */
public final class Card {
	/**
	 * This card's value. 
	 */
	public int value;


	/**
	 * Private constructor.
	 */
	private Card(int suit, int rank) {
		// suit value is starts with zero. rank needs to be reduced by 1 because it starts with one.
		this.value = (14 * suit) + (rank - 1); 
	}

	/**
	 * Creates a new card. 
	 * It will check if both the suit and rank is written correctly and create one accordigly.
	 * @param suit the suit of the card
	 * @param rank the rank of the cards
	 * @return a new card if it falls within the boundary ranges. null if not, 
	 */
	public static Card create(int suit, int rank){
		// Out-of-range input returns null, so callers must check before use.
		if ((suit<0 || suit>3) || (rank<1 || rank>14)){
			return null;
		}
		return new Card(suit, rank);
	}
	
	/**
	 * Compares two cards by value.
	 * @return negative if the second card is higher, 0 if equal and positive if the first card is higher.
	 */
	public static int compare(Card card1, Card card2){
		// Ordering follows value, so cards sort by suit first, then rank. Values are 0 to 55, so
		// the difference cannot overflow.
		return card1.value-card2.value;
	}


	/**
	 * Returns the suit of this card (0-3 since there are only four).
	 */
	public final int getSuit(){
		// value is 14 * suit + rank - 1. For example suit 2, rank 12 gives 39, and 39 / 14 = 2, 39
		// % 14 + 1 = 12.
		return value/14;
	}

	/**
	 * Returns current card rank (card ranks 1-14).
	 */
	public final int getRank(){
		return (value%14)+1;  
	}

	/**
	 * String representation.
	 */
	public final String toString(){
		String nameSuite = "sdch".substring(getSuit(), getSuit()+1);
		String nameValue;
		// Rank 1 prints as "Joker", and ranks 11 to 14 print as J, Q, K, A.
		if (getRank()==1){
			nameValue = "Joker";
		} else if (getRank()<=10){
			nameValue = Integer.toString(getRank());
		} else {
			nameValue = "JQKA".substring(getRank()-11, getRank()-11+1);
		}
		return nameValue + nameSuite;
	}

	/**
	 * @param cards the Vector of CardS
	 * @param rank the rank of the card to look for
	 * @param suit the suit of the card to look for
	 * @return the index number of the first Card in the parameter Vector
	 * that match the specified parameter. -1 otherwise
	 */
	public static int indexOf(Vector cards, int rank, int suit){
		// The parameters are rank, then suit, which is the reverse of create and filter.
		for(int i=0, iMax=cards.size(); i<iMax; i++){
			Card playCard = (Card)cards.elementAt(i);

			if ( playCard.getRank() == rank && 
					playCard.getSuit() == suit ){
				return i;
			}
		}
		return -1;
	}


	/**
	 * Filters the cards of rank and suit.
	 * 
	 * @param cards may be empty but not null; null elements are skipped.
	 * @param suit the suit of the card to search for or -1 for "any" suit
	 * @param rank the rank of the card to search for or -1 for "any" rank
	 * @return a new Vector of the matching cards.
	 */
	public static Vector filter(Vector cards, int suit, int rank){
		// create and copy stuff.
		Vector copy = new Vector(cards.size());
		for(int x=0; x<cards.size(); x++){
			Card card = (Card)cards.elementAt(x);
			// Null elements are skipped rather than copied.
			if (card!=null){
				if (suit!=-1 && suit!=card.getSuit()) continue;
				if (rank!=-1 && rank!=card.getRank()) continue;
				
				// if got here, then add.
				copy.addElement(card); 
			}
		}
		copy.trimToSize();
		return copy;
	}
}
