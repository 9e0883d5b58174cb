/*
 * Carries a voter's uid, name, profile and voteTime and copies them one to one into a new Voter.
 * It does not extend Result.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Voter;

public class VoterResult {
	public int uid;
	public String name;
	public String profile;
	public int voteTime;

	public Voter buildVoter() {
		Voter voter = new Voter();
		voter.setUid(uid);
		voter.setName(name);
		voter.setProfile(profile);
		voter.setVoteTime(voteTime);
		return voter;
	}
}
