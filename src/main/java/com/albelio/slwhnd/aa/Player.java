/*
 * Player snapshot whose identity is its id alone: equals and hashCode ignore every other field, so
 * two snapshots with the same id match in sets and maps.
 */
package com.albelio.slwhnd.aa;

public final class Player {
	public long id;
	public byte sex;
	public String name;
	public long gold;
	public String head;

	public int level = 1;
	public int vipLevel;
	public int bossTimes;
	public long biggest;

	@Override
	public final boolean equals(final Object obj) {
		return obj instanceof Player && ((Player) obj).id == id;
	}

	@Override
	public final int hashCode() {
		// Folds the 64-bit id into 32 bits the same way Long.hashCode does; for example, id
		// 0x100000001 gives 1 ^ 1 = 0.
		return (int) (id ^ (id >>> 32));
	}
}
