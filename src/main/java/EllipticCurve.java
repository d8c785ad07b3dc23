import java.math.BigInteger;

// This is a simple class to store elliptic curves mod n.

public class EllipticCurve {
    private BigInteger b; //linear term in eq (b x)
    private BigInteger c; //constant term
    private BigInteger n; //modulus
    
    //default curve
    public EllipticCurve(){
        b = BigInteger.ZERO;
        c = BigInteger.ZERO;
        n = new BigInteger("2");
    }

    //specify curve
    public EllipticCurve(BigInteger bc, BigInteger cc, BigInteger nc){
        // Both coefficients are reduced below, so b and c always lie in 0..n-1; n must be positive
        // or mod throws.
        b= bc;
        c= cc;
        n= nc;
        b=b.mod(n);
        c=c.mod(n);
    }
    
    //curve specified by point/modulus    
    public EllipticCurve(BigInteger p, BigInteger q, BigInteger bc,
         BigInteger nc){
        b=bc;
        n=nc;
        b=b.mod(n);            
        // c is chosen so that (p, q) lies on y^2 = x^3 + bx + c mod n. Example: p=1, q=2, b=1, n=7
        // gives 4 - 1 - 1 = 2, so c = 2; the final mod keeps c in 0..n-1 when the difference is
        // negative.
        BigInteger ysq = q.modPow(new BigInteger("2"),n);    
        BigInteger xcb = p.modPow(new BigInteger("3"),n);
        BigInteger bx = (p.multiply(b)).mod(n);   
        c = (ysq.subtract(xcb)).subtract(bx);        
        c= c.mod(n); 
    }

    //curve has multiple roots
    public boolean hasMultipleRoots(){
        BigInteger three = new BigInteger ("3");
        BigInteger two = new BigInteger ("2");
        BigInteger twsev = new BigInteger ("27");
        BigInteger bcubed = b.modPow(three,n);
        BigInteger csq = c.modPow(two,n);
        BigInteger des = (new BigInteger("4").multiply(bcubed)).mod(n);        
        des = (des.add((twsev.multiply(csq)).mod(n))).mod(n);
        if (des.equals(BigInteger.ZERO)){
            return true;
        } else {
            return false;
        }    
    }
    
    //equality of two EllipticCurve
    public boolean equals (EllipticCurve cv){
        // This overloads rather than overrides Object.equals, so collections do not use it; a null
        // argument throws.
        if (cv.b.equals(b) && cv.c.equals(c) && cv.n.equals(n)){
            return true;
        } else {
            return false;
        }
    }

    //get the coefficient b
    public BigInteger getLinearTerm(){
        return b;
    }

    //get term c    
    public BigInteger getConstantTerm(){
        return c;    
    }
    public BigInteger getModulus(){
        return n;    
    }

    //  string display of curve without modulus

    public String toDisplayString(){
        String retstr = "y^2 = x^3";
        if (!b.equals(BigInteger.ZERO)){
            retstr=retstr+" + "+b+"x";
        }

        if (!c.equals(BigInteger.ZERO)) {
            retstr=retstr+" + "+c;
        }

        return retstr;
    }

    //  string display of curve with modulus

    public String toDisplayStringWithMod(){
        String retstr = "y^2 = x^3";
        if (!b.equals(BigInteger.ZERO)){
            retstr=retstr+" + "+b+"x";
        }

        if (!c.equals(BigInteger.ZERO)){
            retstr=retstr+" + "+c;
        }

        retstr=retstr+" (mod "+ n+")";

        return retstr;
    }
}
