// Stand-in for the social sign-in and posting service (not rebuilt here): only what the quiz calls.
package org.brivinia.shared.social;

public class Social {

	/**
	 * Told how a sign-in or a post went
	 */
	public interface SocialCompletedListener {
		void interactionSuccess();

		void interactionCancelled();

		void interactionError(String errorCode);

		void finishPostingToSpogs(String spogId);

		void twitterAuthenticated();
	}
}
