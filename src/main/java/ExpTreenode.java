/*
 * Represents a binary expression tree node: a leaf built from a number gets the marker "#" as its
 * operator, and other nodes hold an operator string and up to two children. clone copies the whole
 * subtree recursively, and equals compares two trees node by node.
 */
import java.math.BigInteger;

public class ExpTreenode implements Cloneable{
    public String op_str;
    public BigInteger num;
    public ExpTreenode left;
    public ExpTreenode right;
    
    public ExpTreenode(String s) {
     this(s,null,null,null);
    }
    
    public ExpTreenode(BigInteger n){
     this("#",n,null,null);
    }
    
    public ExpTreenode(String s, BigInteger n, ExpTreenode l, ExpTreenode r){
        op_str = s;
        num=n;
        left = l;
        right = r;
    }
    public synchronized ExpTreenode clone(){
      if (num!=null){
         // Rebuilds the number from its decimal string for the copy.
         BigInteger newNum = new BigInteger(num.toString());
         return new ExpTreenode(op_str,newNum,
           (left!=null? left.clone():null),
           (right!=null? right.clone():null));
      } else {
         return new ExpTreenode(op_str,null,
           (left!=null? left.clone():null),
           (right!=null? right.clone():null));
      }    
    }

    public boolean equals(ExpTreenode t){
      if (t==null)return false;
      // A child pair matches when both are absent, or when both are present and recursively equal;
      // one present and one absent leaves the flag false.
      boolean leftEqual = false; boolean rightEqual = false;
      if (left!=null && t.left!=null) leftEqual = left.equals(t.left);
      else if (left==null && t.left==null) leftEqual = true;
      if (right!=null && t.right!=null) rightEqual = right.equals(t.right);
      else if (right==null && t.right==null) rightEqual = true;
      // operator nodes carry no number
      if (leftEqual && rightEqual && op_str.equalsIgnoreCase(t.op_str)
          && (num==null ? t.num==null : num.equals(t.num)))
          return true;
      else return false;
    }
}
