package unnamed;

import java.util.Vector;

/**
 * Holds the card-play heuristics. One shared instance is created lazily by getInstance, while
 * bestPlayIndex and the helpers are static.
 */
public final class PlayAdvisor {
	private static PlayAdvisor instance;

	/**
	 * 
	 * @return the only instance.
	 */
	public static PlayAdvisor getInstance() {
		if (instance == null) {
			instance = new PlayAdvisor();
		}
		return instance;
	}

	/**
	 * Private constructor restricts instantiation.
	 */
	private PlayAdvisor() {
	}

	/**
	 * Returns the pending play with the best score for this hand, -1 if there
	 * is none.
	 */
	public static int bestPlayIndex(Hand me) {
		// pending holds Integer play modes. The method returns the chosen mode value itself, not
		// its position in pending.
		Vector pending = me.pending;
		if (pending == null || pending.size() <= 0) {
			return -1;
		}

		// Score each pending play.
		int score[] = new int[pending.size()];

		// Track cards in hand.
		// There's logic in the scoring that cares TREMENDOUSLY about all the
		// counts and numbers of specific cards in a hand. To simplify the
		// scoring, these counters track the "big" cards for the max possible
		// scoring below.
		int smallHearts = 0;
		int bigHearts = 0;
		int smallClubs = 0;
		int bigClubs = 0;
		boolean specialKing = false;
		int spades = 0;

		int twos = 0, threes = 0, kings = 0, aces = 0;

		for (int i = 0; i < me.handCards.size(); i++) {
			Card card = (Card) me.handCards.elementAt(i);
			int suit = card.getSuit();
			int rank = card.getRank();

			// Every card in the hand feeds the club counters, whatever its suit. Ranks below 6
			// count as big.
			if (rank < 6) {
				bigClubs++;
			} else {
				smallClubs++;
			}

			if (suit == 1) {
				if (rank < 6) {
					bigHearts++;
				} else {
					smallHearts++;
				}
			}

			// Only suit 3 is counted as spades, and its rank 13 is the special king.
			if (suit == 3) {
				spades++;
				if (rank == 13)
					specialKing = true;
			}

			// A card adds to at most one of these rank counters.
			if (rank == 2)
				twos++;
			else if (rank == 3)
				threes++;
			else if (rank == 13)
				kings++;
			else if (rank == 14)
				aces++;
		}

		for (int i = 0; i < pending.size(); i++) {
			score[i] = 0;
			int mode = ((Integer) pending.elementAt(i)).intValue();
			switch (mode) {
			// The spade count sets the base. With the special king, 6+ gives 5, 5 gives 4, 4 gives
			// 0 and 3 or fewer gives -3. Without it, 5+ gives 3, 4 gives 0 and 3 or fewer gives
			// -4.
			case 0:
				if (specialKing) { // key to having this is having 6 or more
									// spades in your hand!
					if (spades >= 6)
						score[i] = 5;
					else if (spades >= 5)
						score[i] = 4;
					else if (spades <= 3)
						score[i] = -3;
				} else {
					if (spades >= 5)
						score[i] = 3;
					else if (spades <= 3)
						score[i] = -4;
				}
				// fewer kings and aces, the better.
				score[i] += 4 - kings - aces;

				// having more cards small cards, the better.
				score[i] += bigClubs - smallClubs;

				// Together with the previous line, smallClubs cancels out, so the net addition is
				// bigClubs + bigHearts - smallHearts. For example 5 big, 2 big hearts and 1 small
				// heart add 6.
				score[i] += smallClubs + bigHearts - smallHearts;
				break;

			// Mode 1 scores smallClubs - threes - 2 * twos. For example 7 small, one three and two
			// twos give 7 - 1 - 4 = 2.
			case 1:
				// setup score so that the definite nos are towards the negative
				// values.
				score[i] = (smallClubs - threes - (2 * twos));
				break;

			// Any other mode keeps a score of 0.
			default: // unkown play
				break;
			}
		}

		// determine the play that gives the highest score.
		Vector moves = new Vector();
		int highestScore = 0;
		for (int x = 0; x < score.length; x++) {
			// The first entry always seeds the best score, so a negative top score still wins.
			// Equal scores are collected together.
			if (x == 0 || score[x] > highestScore) {
				highestScore = score[x];
				moves.removeAllElements();
				moves.addElement(pending.elementAt(x));
			} else if (score[x] == highestScore) {
				moves.addElement(pending.elementAt(x));
			}
		}

		// choose a random from the lot
		if (moves.size() > 0) {
			// Ties are broken by a random pick among the entries sharing the top score.
			Integer move = (Integer) moves.elementAt(TextUtil
					.nextIntInRange(0, moves.size()));
			return move.intValue();
		}

		// if no recommended move, return 0.
		return 0;
	}

	/**
	 * Search for 'card' in 'myHand' then 'otherHand'. Return 0 for 'myHand' 1
	 * for 'otherHand', and -1 for not found
	 */
	private static int locateInHands(Card card, Vector myHand, Vector otherHand) {
		if (myHand.contains(card))
			return 0;
		else if (otherHand.contains(card))
			return 1;
		else
			return -1;

	}

	/**
	 * An empty vector throws NoSuchElementException.
	 */
	public static int firstCardSuit(Vector cards) {
		return ((Card) cards.firstElement()).getSuit();
	}

	/**
	 * Likewise throws on an empty vector.
	 */
	public static int lastCardSuit(Vector cards) {
		return ((Card) cards.lastElement()).getSuit();
	}

	/**
	 * 
	 * @param card
	 * @return true if the given card is the special king.
	 */
	private static boolean isSpecialKing(Card card) {
		if (card.getSuit() == 3 && card.getRank() == 13)
			return true;
		return false;
	}

	/**
	 * 
	 * @param card
	 * @return true if this is a queen.
	 */
	private static boolean isQueen(Card card) {
		if (card.getRank() == 12)
			return true;
		return false;
	}

	/**
	 * 
	 * @param card
	 * @return true if this card is a diamond.
	 */
	private static boolean isDiamond(Card card) {
		// Suit 1 is the suit Card.toString prints as "d". The heart counters in bestPlayIndex use
		// the same suit.
		if (card.getSuit() == 1)
			return true;
		return false;
	}

	/**
	 * 
	 * @param card
	 *            the card to play
	 * @param current
	 *            the player who is going to play the card
	 * @param roundCards
	 *            the current cards on the board (round)
	 * 
	 * @return true if it is safe to play this card.
	 */
	private static boolean isSafeToPlay(Card card, Hand current,
			Vector roundCards) {
		// suppose the current pile will play. Check every opponent and see if
		// they can still win!
		boolean safe = true;
		// Walks the three seats after current. If any of them has passed on the card's suit, the
		// play is unsafe.
		Hand opp = current;
		for (int i = 1; i < 4; i++) {
			opp = GameEngine.instance.nextPile(opp);
			if (opp.isPassed(card.getSuit())) {
				safe = false;
			}
		}
		// I got to deal with opponent's cards too!
		Vector myCards = Card.filter(current.handCards, card.getSuit(), -1);
		Vector allCards = Card.filter(roundCards, card.getSuit(), -1);
		
		// Overrides the seat check: when the player's cards of this suit plus the round's cards of
		// it total 13, e.g. 4 in hand and 9 in the round, the play counts as safe.
		if (myCards.size() + allCards.size() == 13){
			safe = true;
		}
		
		return safe;
	}

	/**
	 * 
	 * @return true if neither side of the team has passed on this card's suit.
	 */
	private static boolean isUnclaimed(Card card, Team team) {
		if (!team.firstHand.isPassed(card.getSuit())
				&& !team.secondHand.isPassed(card.getSuit()))
			return true;
		return false;
	}

	private static boolean sameSuit(Card card1, Card card2) {
		if (card1.getSuit() == card2.getSuit())
			return true;
		return false;
	}

	/**
	 * Returns true if the cards hold a closable card and fewer than four
	 * other cards.
	 */
	private static boolean canCloseRound(Vector cards) {
		// count starts at the card total and loses one per closable card, so it ends as the number
		// of other cards. For example Q, A, 5, 7 leaves 2 and returns true. An empty vector
		// returns false.
		int count = cards.size();
		boolean closableRank = false; // True if a closable card (special king,
										// queen or ace) has been seen.
		for (int i = 0; i < cards.size(); i++) {
			Card card = (Card) cards.elementAt(i);
			if (isSpecialKing(card) || isQueen(card) || card.getRank() == 14) {
				closableRank = true;
				count--;
			}
		}
		if (closableRank && count < 4)
			return true;
		else
			return false;

	}

	/**
	 * For hands. the array must be size of cards.size.
	 * 
	 * @param cards
	 * @param nextSeats
	 *            the other 3 seats.
	 * @param roundCards
	 *            the cards that have been played.
	 * @return the score of each card.
	 */
	private int[] scoreHand(Vector cards, Vector nextSeats, Vector roundCards) {
		// Branches are tried in order and only the first match applies, so moving a test changes
		// which cards reach the later ones.
		int[] score = new int[cards.size()];
		for (int i = 0; i < score.length; i++) {
			score[i] = 0;

			Card card = (Card) cards.elementAt(i);
			int suit = card.getSuit();
			int rank = card.getRank();
			Vector suitCards = Card.filter(cards, suit, -1);

			// Uses the team of the first seat after this hand.
			if (isUnclaimed(card, ((Hand) nextSeats.elementAt(0)).team)) {
				score[i] -= 20;
			} else if (isSafeToPlay(card, this.player, roundCards)
					&& CardRules.enabled) {
				// Safety is checked from the player's seat. Lower ranks score higher, e.g. rank 5
				// adds 20.
				score[i] += 25 - rank;
			} else if (isSpecialKing(card)) {
				// Looks for the ace of suit 3 in these cards first, then in the round cards.
				int findResult = locateInHands(Card.create(3, 14), cards,
						roundCards);
				boolean partnerPassed = this.partner.isPassed(3);

				int suitCardCount = Card.filter(roundCards, 3, -1)
						.size();
				// The reward needs that ace in neither vector, the partner not passed on suit 3,
				// and 11 suit-3 cards already in the round.
				if (findResult == -1 && !partnerPassed && suitCardCount == 11) {
					score[i] += 25;
				} else {
					score[i] -= 20;
				}
			} else if (suit == 3 && rank > 13) {
				// Only the ace of suit 3 reaches here, since its king was handled above: -4 - 14 -
				// 3 = -21.
				score[i] += -4 - rank - suit;
			} else if (isQueen(card)) {
				int findResult = locateInHands(Card.create(suit, 14),
						cards, roundCards);
				int findResult2 = locateInHands(Card.create(suit, 13),
						cards, roundCards);
				boolean partnerPassed = this.partner.isPassed(suit);

				int suitCardCount = Card.filter(roundCards, suit, -1).size();
				// A queen is rewarded when its ace or king is in neither vector with 11 of its
				// suit in the round, or when both are missing with 10 in the round. Otherwise it
				// gets -16.
				if ((findResult == -1 || findResult2 == -1) && !partnerPassed
						&& suitCardCount == 11)
					score[i] += 25;
				else if (findResult == -1 && findResult2 == -1 && !partnerPassed
						&& suitCardCount == 10)
					score[i] += 25;
				else
					score[i] -= 16;
			} else if (rank > 12) {
				// Kings and aces of the other suits land here: -17 for a king, -18 for an ace.
				score[i] += -4 - rank;
			} else if (canCloseRound(Card.filter(cards, suit, -1))
					&& !isSpecialKing(card)) {
				// do this in most cases.. play the lowest card first!
				score[i] = 10 - rank;
			} else if (rank < 6) {
				// Uses integer division. A rank-4 card of suit 2 with 5 same-suit cards scores 4 +
				// (3 - 1) + 2 = 8.
				score[i] += rank + (3 - suitCards.size() / 4) + suit;
			} else {
				// A rank-9 card of suit 0 with 3 same-suit cards scores 13 - 9 + 3 + 0 = 7.
				score[i] += (13 - rank + (3 - suitCards.size() / 4)) + suit;
			}

		}
		return score;
	}

	/**
	 * Returns the scores of each card of the lead of this current hand.
	 */
	private int[] scoreLead(Vector cards, Vector pending, Vector roundCards) {
		// check the pending cards, the leading suit is the first card on the
		// round.
		boolean specialKingPending = false;
		int queenPending = 0;
		int diamondsPending = 0;
		int bestSliceIndex = CardRules.indexOfBest(pending);
		GameEngine.instance.pendingPiles.elementAt(bestSliceIndex);
		// highestCard starts as the first pending card and is replaced only by higher cards of
		// that suit, so it ends as the top card of the led suit.
		Card highestCard = (Card) pending.firstElement();
		int leadSuit = firstCardSuit(pending);

		// count the queen and check the particular one
		// determine the highest card for the suit that the round is leading.
		for (int i = 0; i < pending.size(); i++) {
			Card card = (Card) pending.elementAt(i);

			if (isSpecialKing(card))
				specialKingPending = true;
			else if (isQueen(card))
				queenPending++;

			if (isDiamond(card))
				diamondsPending++;

			if (sameSuit(card, highestCard)
					&& card.getRank() > highestCard.getRank())
				highestCard = card;
		}

		// start modifying cards.
		int[] score = new int[cards.size()];
		for (int i = 0; i < score.length; i++) {
			score[i] = 0;
			Card card = (Card) cards.elementAt(i);
			int suit = card.getSuit();
			int rank = card.getRank();

			Vector suitCards = Card.filter(cards, suit, -1);

			// Either safety test gives the card -18 before any suit logic runs.
			if (isSafeToPlay(card, this.player, roundCards))
				score[i] -= 18;
			else if (isUnclaimed(card, this.player.team)
					&& CardRules.enabled) 
				score[i] -= 18;
			else if (suit != leadSuit) { // cannot close the suit. find a high
											// destructive card.

				if ((isSpecialKing(card) || isQueen(card))
						&& highestCard.getRank() > 8) {
					score[i] += 20; // kill the round
				} else if (isDiamond(card)) {
					score[i] += 20; // and do this in most cases.. play the high
									// hearts first for killing!
				} else if (canCloseRound(Card.filter(cards, suit, -1))) {
					score[i] = 10 - rank; // and do this in most cases.
				} else if (rank < 6) {
					score[i] += rank + (3 - suitCards.size() / 4) + suit;
				} else {
					score[i] += (13 - rank + (3 - suitCards.size() / 4)) + suit;
				}
			} else { // i.e. the suit is the same.
				// Going above the top card in the led suit is discouraged when this card or a
				// pending one is a scoring card. The score is -1 - rank, so an ace gets -15.
				if (rank > highestCard.getRank()
						&& (isSpecialKing(card) || specialKingPending
								|| isQueen(card) || queenPending > 0
								|| isDiamond(card) || diamondsPending > 0)) {
					score[i] += -1 - rank; // do not keep higher cards
											// especially A!
				} else if (isSpecialKing(card) || isQueen(card)
						|| isDiamond(card)) {
					score[i] += 25; // and do this in most cases.. play the
									// lowest card first!
				} else if (rank < 6) {
					score[i] += rank + (3 - suitCards.size() / 4) + suit;
				} else {
					score[i] += (13 - rank + (3 - suitCards.size() / 4));
				}
			}
		}
		return score;
	}

	private int[] scoreFollow(Vector cards, Vector pending, Vector roundCards) {
		// check the pending cards, the leading suit is the first card on the
		// round.
		boolean specialKingPending = false;
		int queenPending = 0;
		int diamondsPending = 0;
		int bestSliceIndex = CardRules.indexOfBest(pending);
		// This local player is the hand owning the best pending pile, and it hides the field of
		// the same name. this.player below still means the seat being advised.
		Hand player = (Hand) GameEngine.instance.pendingPiles
				.elementAt(bestSliceIndex);
		Card highestCard = (Card) pending.firstElement();
		int leadSuit = firstCardSuit(pending);

		// count the queen and check the particular one
		// determine the highest card for the suit that the round is leading.
		for (int i = 0; i < pending.size(); i++) {
			Card card = (Card) pending.elementAt(i);
			if (isSpecialKing(card))
				specialKingPending = true;
			else if (isQueen(card))
				queenPending++;

			if (isDiamond(card))
				diamondsPending++;

			if (sameSuit(card, highestCard)
					&& card.getRank() > highestCard.getRank())
				highestCard = card;
		}

		// check if partner is leading
		Hand nextPlayer;
		nextPlayer = GameEngine.instance.nextPile(this.player);
		// True only when CardRules.enabled is set and the best pile belongs to the partner field.
		boolean partnerLeading = CardRules.enabled && player == partner;

		// start modifying cards.
		int[] score = new int[cards.size()];
		for (int i = 0; i < score.length; i++) {
			score[i] = 0;
			Card card = (Card) cards.elementAt(i);
			int suit = card.getSuit();
			int rank = card.getRank();

			Vector suitCards = Card.filter(cards, suit, -1);

			if (suit == leadSuit) {

				int findResult = locateInHands(
						Card.create(leadSuit, 14), cards, roundCards);
				int findResult2 = locateInHands(
						Card.create(leadSuit, 13), cards, roundCards);
				boolean nextPassed = nextPlayer.isPassed(leadSuit);

				int suitCardCount = Card.filter(roundCards, leadSuit, -1).size();
				// The 11 and 12 tests reward the special king or a queen when that many led-suit
				// cards are in the round, the ace is in neither vector (a queen also accepts a
				// missing king), and either the next seat has passed or the partner is not
				// leading.
				if (suitCardCount == 11
						&& (nextPassed || !partnerLeading)
						&& suit == leadSuit
						&& isSpecialKing(card)
						&& findResult == -1) {
					score[i] += 25;
				} else if (suitCardCount == 12
						&& (nextPassed || !partnerLeading)
						&& isSpecialKing(card)
						&& findResult == -1) {
					score[i] += 25;
				} else if (suitCardCount == 11
						&& (nextPassed || !partnerLeading)
						&& suit == leadSuit
						&& isQueen(card)
						&& (findResult == -1 || findResult2 == -1)) {
					score[i] += 25;
				} else if (suitCardCount == 12
						&& (nextPassed || !partnerLeading) && isQueen(card)
						&& (findResult == -1 || findResult2 == -1)) {
					score[i] += 25;
				} else if (rank > highestCard.getRank()) { // higher
															// than
															// the
															// highest!
					if (isSpecialKing(card) || isQueen(card)) { // special
																// cases!
						score[i] = -17; // jig it!
					} else if (isDiamond(card)) {
						score[i] = -1 - rank; // STICK TO THE RANK!
					} else if (!specialKingPending && queenPending <= 0
							&& diamondsPending <= 0) {
						// general case.
						score[i] = 11 - rank;
					} else if (partnerLeading) {
						// even though this is a cannon for partner, we just
						// follow him since we're high enough..
						// we follow him since we need to help him win and we're
						// higher!
						score[i] = -1 - rank;
					} else {
						// When the partner is not leading, a high scoring card is dumped, e.g.
						// rank 12 of suit 1 gives 15 + 12 + 1 = 28.
						score[i] = 15 + rank + suit;
					}
				} else { // lower than the highest!
					if (!isSpecialKing(card) && !isQueen(card)
							&& !isDiamond(card)) {
						// Plain cards below the top card keep their rank as score, so the highest
						// such card is preferred.
						score[i] = rank;
					} else if (partnerLeading) {
						score[i] = -13; // we follow him since we need to help
										// him win!
					} else {
						score[i] = 15 + rank + suit;
					}
				}
			} else { // not same suit:
				if (isSpecialKing(card) || isQueen(card)) {
					if (partnerLeading) {
						score[i] = -16; // we follow him since we need to help
										// him win!
					} else {
						score[i] = 15 + rank + suit;
					}
				} else if (isDiamond(card)) {
					if (partnerLeading) {
						score[i] = -16; // we follow him since we need to help
										// him win!
					} else {
						score[i] = 15 + rank + suit;
					}
				} else if (canCloseRound(Card.filter(cards, suit, -1))) {
					score[i] = 10 - rank;
				} else if (rank < 6) {
					score[i] += rank + (3 - suitCards.size() / 4) + suit;
				} else {
					score[i] += (13 - rank + (3 - suitCards.size() / 4))
							+ suit;
				}

			}
		}
		return score;
	}

	/**
	 * Returns the scores of each card when three cards of the round are down.
	 */
	private int[] scoreDiscard(Vector cards, Vector pending) {

		// check the pending cards, the leading suit is the first card on the
		// round.
		boolean specialKingPending = false;
		int queenPending = 0;
		int diamondsPending = 0;
		int bestSliceIndex = CardRules.indexOfBest(pending);
		Hand player = (Hand) GameEngine.instance.pendingPiles
				.elementAt(bestSliceIndex);
		Card highestCard = (Card) pending.firstElement();
		int leadSuit = firstCardSuit(pending);

		// count the queen and check the particular one

		// determine the highest card for the suit that the round is leading.
		for (int i = 0; i < pending.size(); i++) {
			Card card = (Card) pending.elementAt(i);
			if (isSpecialKing(card))
				specialKingPending = true;
			else if (isQueen(card))
				queenPending++;

			if (isDiamond(card))
				diamondsPending++;

			if (sameSuit(card, highestCard)
					&& card.getRank() > highestCard.getRank())
				highestCard = card;
		}

		// check if partner is leading
		boolean partnerLeading = CardRules.enabled && player == partner;

		// start modifying cards.
		int[] score = new int[cards.size()];
		for (int i = 0; i < score.length; i++) {
			score[i] = 0;

			Card card = (Card) cards.elementAt(i);
			int suit = card.getSuit();
			int rank = card.getRank();

			Vector suitCards = Card.filter(cards, suit, -1);
			// Same-suit cards above the top card that are not scoring cards, and meet no pending
			// scoring card, keep a score of 0.
			if (suit == leadSuit) {
				if (rank > highestCard.getRank()) { // higher
													// than
													// the
													// highest!
					if (isSpecialKing(card) || isQueen(card)
							|| isDiamond(card)) { // special cases!
						score[i] -= 17; // dispose it!
					} else if (specialKingPending || queenPending > 0
							|| diamondsPending > 0) {
						// general case for non-hearts..
						if (partnerLeading) {
							// we follow him since we need to help him win!
							score[i] += 9 + rank;
						} else { // jig it, stick to the rank
							score[i] += -13 + rank;
						}

					}
				} else { // lower than the highest!
					if (isSpecialKing(card) || isQueen(card)) {
						if (partnerLeading) {
							score[i] -= 20; // we follow him since we need to
											// help him win!
						} else {
							score[i] += 15 + rank;
						}
					} else if (specialKingPending || queenPending > 0
							|| diamondsPending > 0) {
						score[i] += rank;
					} else {
						score[i] += rank + (3 - suitCards.size() / 4);
					}
				}
			} else { // different suit:
				if (isSpecialKing(card) || isQueen(card)) {
					if (partnerLeading) {
						score[i] -= 20; // we follow him since we need to help
										// him win!
					} else {
						score[i] += 15 + rank;
					}
				} else if (isDiamond(card)) {

					if (partnerLeading) {
						score[i] = -16; // we follow him since we need to help
										// him win!
					} else {
						score[i] = 16 + rank;
					}

				} else if (canCloseRound(Card.filter(cards, suit, -1))) {
					score[i] = 10 - rank;
				} else if (rank < 6) {
					score[i] += rank + (3 - suitCards.size() / 4) + suit;
				} else {
					score[i] += (13 - rank + (3 - suitCards.size() / 4))
							+ suit;
				}

			}
		}
		return score;
	}

	private Hand player, partner;
	private Vector nextSeats;

	/**
	 * Returns an index into hand.options: -1 with no options, 0 with a single option, otherwise a
	 * random pick among the best scores. The player and partner fields are set only for the
	 * duration of a call.
	 */
	public final int choosePlay(Hand hand) {
		int current = -1;
		Vector options = hand.options;
		if (options != null && options.size() != 0) {
			player = hand;
			// partner is whatever team.getOpponent returns for this hand.
			partner = hand.team.getOpponent(hand);

			Vector pending = GameEngine.instance.pendingCards;
			Vector roundCards = GameEngine.instance.roundCards;
			int count = pending.size();
			if (options.size() == 1) {
				// clean up.
				player = null;
				partner = null;
				return 0;
			}

			// generate a next seat if necessary.
			nextSeats = new Vector(3);
			Hand placed = hand;
			// Adds one seat per card still to come this round: count 1 adds three seats, count 0
			// adds four.
			for (int i = count; i < 4; i++) {
				placed = GameEngine.instance.nextPile(placed);
				nextSeats.addElement(placed);
			}

			int[] score = new int[options.size()];
			switch (GameEngine.instance.gameMode) {
			case 0:
				// The number of cards already pending selects the scorer.
				switch (count) {
				case 0:// lead
					score = scoreHand(options, nextSeats, roundCards);
					break;
				case 1:// follow
					score = scoreLead(options, pending, roundCards);
					break;
				case 2:// discard
					score = scoreFollow(options, pending, roundCards);
					break;
				case 3: // drop!
					score = scoreDiscard(options, pending);
					break;
				default:
					break;
				}
				break;
			// Scores cards from same-suit runs. This case falls through to default, which only
			// breaks.
			case 1:
				for (int i = 0; i < options.size(); i++) {
					score[i] = 0;
					Card card = (Card) options.elementAt(i);

					int rank = card.getRank();
					int suit = card.getSuit();
					Vector similarCardsInHand = Card.filter(options, suit, -1);
					Vector teamCards = Card.filter(player.team.getAllCards(),
							suit, -1);
					int hasRun = 0;
					int numDeadCards = 0;

					// if partner has cards here, then great!
					if (teamCards.size() > 0) {
						hasRun += 8;
					}

					// if the highest card is an A, then great!
					int highRank = ((Card) similarCardsInHand.lastElement())
							.getRank();
					if (highRank == 14) {
						numDeadCards += 2;
					}

					// add value for every card gap (shorter runs are better in
					// certain cases.)
					int lastGenuineRank = ((Card) similarCardsInHand
							.firstElement()).getRank();
					for (int y = 1; y < similarCardsInHand.size(); y++) {
						Card card2 = (Card) similarCardsInHand.elementAt(y);
						if (card2.getRank() <= 11) {
							int diff = card2.getRank() - lastGenuineRank;
							if (diff > 1) {
								hasRun += diff;
							}
						} else if (card2.getRank() > 11) {
							// For ranks above 11 the gap is the sum of the ranks, e.g. 10 then 12
							// adds 22.
							int diff = card2.getRank() + lastGenuineRank;
							if (diff > 1) {
								hasRun += diff;
							}
						}
						lastGenuineRank = card2.getRank();
					}

					if (teamCards.size() > 0)
						hasRun += 4;
					else
						hasRun -= 4;

					// Ranks 12 to 14 score numDeadCards and ranks below 11 score hasRun. Rank 11
					// divides their sum by three with integer division, e.g. (2 + 10) / 3 = 4.
					if (rank > 11) {
						score[i] = numDeadCards;
					} else if (rank < 11) {
						score[i] = hasRun;
					} else {
						score[i] = (numDeadCards + hasRun) / 3;
					}
				}
			default:
				break;
			}

			Vector moves = new Vector();
			// Seeding with score[0] means index 0 always enters moves, so the random pick below
			// never sees an empty vector.
			int highestScore = score[0];
			for (int x = 0; x < score.length; x++) {
				if (score[x] > highestScore) {
					highestScore = score[x];
					moves.removeAllElements();
					moves.addElement(new Integer(x));
				} else if (score[x] == highestScore) {
					moves.addElement(new Integer(x));
				}
			}
			// clean up.
			player = null;
			partner = null;
			nextSeats = null;

			Integer move = (Integer) moves.elementAt(TextUtil
					.nextInt(moves.size()));
			current = move.intValue();
		}
		return current;
	}
}
