/*
 * Base message that holds a list of typed posts, created lazily, plus a timestamp taken at
 * construction; subclasses inherit lookup by exact type, insertion at the tail or head, and
 * removal by type prefix.
 */
package com.albelio.slwhnd.aa;

import java.util.LinkedList;

public class CommonTransferMsg {
	
	public LinkedList<RecvPost> posts;
	public long time = System.currentTimeMillis();
	public void addPost(RecvPost post) {
		if (posts == null) {
			posts = new LinkedList<RecvPost>();
		}
		this.posts.add(post);
	}

	public void addPost(String type, String content) {
		RecvPost rp = new RecvPost();
		rp.type = type;
		rp.content = content;
		this.addPost(rp);
	}

	public void addPostHead(RecvPost post) {
		if (posts == null) {
			posts = new LinkedList<RecvPost>();
		}
		this.posts.add(0, post);
	}
	
	public RecvPost getPost(String type) {
		if (posts != null) {
			for (RecvPost rp : posts) {
				if (rp.type.equals(type)) {
					return rp;
				}
			}
		}
		return null;
	}
	
	public boolean hasPost(String type) {
		return getPost(type) != null;
	}
	
	public void rmPost(String type) {
		if (this.posts != null) {
			for (RecvPost rd : this.posts) {
				// This is a prefix match, unlike getPost, and it removes only the first hit; the
				// break ends the for-each before its iterator touches the modified list.
				if (rd.type.startsWith(type)) {
					this.posts.remove(rd);
					break;
				}
			}
		}
	}
}
