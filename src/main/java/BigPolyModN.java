/*
 * Holds the quadratic ax^2 + bx + c and its modulus n as BigIntegers, formats it as text, and
 * evaluates it modulo n.
 */
import java.math.BigInteger;

public class BigPolyModN {
	// ax^2 + bx + c  mod N
	BigInteger a, b, c, n;
	
	/**
	 * The default x^2 + 1 mod 1 evaluates to 0 for every x.
	 */
	public BigPolyModN() {
		a=BigInteger.ONE; b=BigInteger.ZERO; c=BigInteger.ONE; n=BigInteger.ONE;
	}
	
	public BigPolyModN(BigInteger N) {
		a=BigInteger.ONE; b=BigInteger.ZERO; c=BigInteger.ONE; n=N;
	}

	public BigPolyModN(BigInteger Q, BigInteger L, BigInteger C, BigInteger N) {
		a=BigInteger.ONE; b=BigInteger.ZERO; c=BigInteger.ONE; n=N;
		a=Q; b=L; c=C;
	}

	/**
	 * Zero terms are skipped and signs are joined with spaces: a=2, b=-3, c=0 gives "2x^2 - 3x",
	 * and all-zero coefficients give an empty string.
	 */
	public String toString() {
		String retstr = "";
		
		if (!a.equals(BigInteger.ZERO)) {
			retstr += a + "x^2";
		}

		if (!b.equals(BigInteger.ZERO)) {
			if (retstr.length() == 0) {
				retstr += b + "x";
			} else {
				if (b.compareTo(BigInteger.ZERO)>0) {
					retstr += " + " + b + "x";
				} else {
					retstr += " - " + b.abs() + "x";
				}
			}
		}

		if (!c.equals(BigInteger.ZERO)) {
			if (retstr.length() == 0) {
				retstr += c;
			} else {
				if (c.compareTo(BigInteger.ZERO)>0) {
					retstr += " + " + c ;
				} else {
					retstr += " - " + c.abs();
				}
			}
		}
		return retstr;
	}

	
	public BigInteger evaluate(BigInteger x) {
		BigInteger res = BigInteger.ZERO;
		res = a.multiply(x.multiply(x));
		res = res.add(b.multiply(x));
		res = res.add(c);
		// BigInteger.mod returns a value from 0 to n-1 and throws ArithmeticException when n is
		// not positive; a=1, b=0, c=1, n=7, x=3 gives 10 mod 7 = 3.
		res = res.mod(n);
		return res;
	}
	
}
