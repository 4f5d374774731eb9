/*
 * Mutable pair of group and child indices. Both start at -1, so a field that was never set reads
 * -1.
 */
package app.location;

public class ExpandablePosition {
	private int grpPosi;
	private int childPosi;

	public ExpandablePosition() {
		this.grpPosi = -1;
		this.childPosi = -1;
	}

	public int getChildPosi() {
		return childPosi;
	}

	public int getGrpPosi() {
		return grpPosi;
	}

	public void setChildPosi(int childPosi) {
		this.childPosi = childPosi;
	}

	public void setGrpPosi(int grpPosi) {
		this.grpPosi = grpPosi;
	}
	
	

}
