import java.math.BigInteger;

/*
 * An object representing a point on an elliptic curve modulo N.
 */
public class ECPoint implements Cloneable {

    private BigInteger x, y;
    private EllipticCurve c;
    private boolean identity = false;
    /**
     * After a failed add, these hold the gcd of N with the denominator and the denominator itself.
     * Both stay ONE until then.
     */
    private BigInteger gcd_N_Den = BigInteger.ONE;
    private BigInteger Den = BigInteger.ONE;

    /*
    * The coordinates are reduced modulo the curve's modulus; the point
    * is not checked to lie on the curve.
    */
    public ECPoint(BigInteger xp, BigInteger yp, EllipticCurve cp) {
        x = xp;
        y = yp;
        c = cp;

        // make sure we have points in the field
        x = x.mod(c.getModulus());
        y = y.mod(c.getModulus());
    }

    // returns the point at infinity on this curve
    public ECPoint Identity() {
        // Only the flag marks infinity. A point whose coordinates are both 0 is not the identity.
        ECPoint retpt = new ECPoint(BigInteger.ZERO, BigInteger.ZERO, c);
        retpt.setIdentity(true);
        return retpt;
    }

    public void setIdentity(boolean b) {
        identity = b;
    }

    /**
     * Returns null when the slope denominator has no inverse. The factor found on the clone is
     * copied onto this point.
     */
    public ECPoint twoTimes() {
        if ( identity )
            return this;

        ECPoint pt = clone();
        ECPoint pt2 = clone();
        ECPoint result = pt.add(pt2);
        if ( result == null ) {
            gcd_N_Den = pt.getGCDNDen();
            Den = pt.getDen();
            return null;
        }
        else
            return result;
    }

    /**
     * Returns null when the denominator has no inverse mod N and records the factor on the
     * receiver, so callers must check for null and read the factor from the point add was called
     * on.
     */
    public ECPoint add(ECPoint p) {
        if ( identity )
            return p;

        if ( p.identity )
            return this;

        // rules for addition:
        // P1=P2 implies tangent line
        // vertical line (P1=-P2 implies infinity)
        // otherwise line between two points
        // x3 = m^2 - x1 - x2 mod(N)
        // y3 = m(x1 - x3) - y1 mod(N)
        BigInteger m = BigInteger.ZERO;
        BigInteger den = BigInteger.ZERO;
        BigInteger num = BigInteger.ZERO;
        BigInteger invden = BigInteger.ZERO;
        // Coordinates only. The identity cases have already returned above.
        if ( p.equals(this)) {
            //tangent to the curve
            // 2*y*dy === 3*x^2 + b dx
            // dy/dx === (3*x^2+b) * inverse-mod(2*y) (mod(N))
            den = y.multiply( new BigInteger ("2")).mod( c.getModulus() );
            // 2y = 0 mod N means a vertical tangent, so the sum is infinity.
            if ( den.equals(BigInteger.ZERO) )
                return Identity();  // this is the vertical line case
            num = x.multiply(x).mod( c.getModulus() );
            num = num.multiply( new BigInteger ("3")).mod( c.getModulus() );
            num = num.add(c.getLinearTerm()).mod( c.getModulus() );
        }
        else {
            // slope = (y_p - y1)/(x_p - x1)
            den = x.subtract(p.x).mod( c.getModulus() );
            // Equal x with a different y means P + (-P), which is infinity.
            if ( den.equals(BigInteger.ZERO) )
                return Identity();  // this is the vertical line case
            num = y.subtract(p.y).mod( c.getModulus() );
        }

        // the inverse fails if gcd(den, N) != 1, which proves the
        // modulus is not prime
        try {
            if ( den.equals(BigInteger.ONE) )
                invden = BigInteger.ONE;
            else
                invden = den.modInverse( c.getModulus() );
        } catch(Exception e) {
            // The gcd is a nontrivial factor of N. Example: N = 15, den = 6 gives gcd 3.
            gcd_N_Den = den.gcd( c.getModulus() );
            Den = den;
            return null;
        }
        m = num.multiply( invden ).mod( c.getModulus() );
        BigInteger newx = m.multiply(m).subtract(x).subtract(p.x).mod( c.getModulus() );
        BigInteger newy = m.multiply( x.subtract(newx) ).subtract(y).mod( c.getModulus() );

        return new ECPoint(newx, newy, c);
    }


    /*
     * Scale Multiply allows for negative numbers
     */
    public ECPoint scaleMult(long k) {
        // Accumulator starting at infinity. A copy is used so the identity flag on this point is
        // never changed.
        ECPoint retpt = clone();
        retpt.setIdentity(true);
        ECPoint pt = clone();

        if ( k < 0 ) {
            k = -k;
            // -P is (x, -y mod N). Example: N = 7, y = 3 gives y = 4.
            pt.y = pt.y.negate();
            pt.y = pt.y.mod(c.getModulus());
        }

        // k = 0 skips the loop and returns infinity.
        if ( k ==  1)
            return pt;

        // Double-and-add over the bits of k. For k = 5 (binary 101): add P, double to 2P, double
        // to 4P, add again to get 5P.
        while ( k > 0) {
            if ( k % 2 == 1 ) {
                // add is called on pt, so a failure is recorded on pt, where the check below reads
                // it.
                retpt = pt.add(retpt);
            }
            if ( retpt == null ) {
                //if non-invertible divisor found
                gcd_N_Den = pt.getGCDNDen();
                Den = pt.getDen();
                return null;
            }
            
            k /= 2;
            if ( k > 0 ) {
                ECPoint temppt = pt.twoTimes();
                // twoTimes copies the failure record onto pt itself before pt is read below.
                if ( temppt == null ) {
                    //if non-invertible divisor found
                    gcd_N_Den = pt.getGCDNDen();
                    Den = pt.getDen();
                    return null;
                }
                else
                    pt = temppt;
            }
        }
        return retpt;
    }

    /**
     * Takes ECPoint, so it overloads rather than overrides Object.equals and is reached only
     * through ECPoint-typed calls. It ignores the curve and the identity flag.
     */
    public boolean equals(ECPoint p) {
        if ( ( (p.x).equals(x) ) && ((p.y).equals(y) ) )
            return true;
        else
            return false;
    }

    public boolean isSameCurve(ECPoint p) {
        return p.c.equals(c);
    }

    public boolean isIdentity() {
        return identity;
    }

    /*
     * Tests that the point is on the specified curve
     */
    public boolean isOnCurve() {
        // Checks y^2 = x^3 + b*x + c mod n. The identity flag is not consulted.
        BigInteger bt = c.getLinearTerm();
        BigInteger ct = c.getConstantTerm();
        BigInteger n = c.getModulus();

        BigInteger ysq = y.modPow(new BigInteger("2"), n);
        BigInteger xcube = x.modPow(new BigInteger("3"), n);
        BigInteger bx = bt.multiply(x).mod(n);

        BigInteger rhs = xcube.add(bx).add(ct).mod(n);

        if ( ysq.equals(rhs) )
            return true;
        else
            return false;
    }

    public BigInteger getGCDNDen() {
        return gcd_N_Den;
    }

    public BigInteger getDen() {
        return Den;
    }

    public BigInteger getX() {
        return x;
    }

    public BigInteger getY() {
        return y;
    }

    public EllipticCurve getEllipticCurve() {
        return c;
    }

    @Override
    public synchronized ECPoint clone() {
        // The constructor reduces the coordinates again; the flag and failure record are copied as
        // they are.
        ECPoint retpt = new ECPoint(x,y,c);
        retpt.identity = identity;
        retpt.gcd_N_Den = gcd_N_Den;
        retpt.Den = Den;
        return retpt;
    }

    public String toDisplayString() {
        String retstr = "";
        if ( identity )
            retstr = "Infinity";
        else
            retstr = "("+x+", "+y+")";

        return retstr;
    }

}
