import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameEvent;

// Class to factor an integer using many different heuristic methods
public class MultipleFactoringMethods extends CryptToolsSubs {
	// Reference to the clipboard (not used... for auto copy of output...)
	private Clipboard clipboard;
	// Inner class for the factoring algorithm that runs as a separate thread
	class Factor extends SwingWorker<ArrayList<ArrayList<BigInteger>>, ArrayList<String>> {
		// Integer: number to factor
		BigInteger num;
		// Output text field
		CryptOutputPanel op;
		// Options object
		FactorOptions opts;
		// Constructor
		public Factor(BigInteger number, FactorOptions options, CryptOutputPanel output) {
			num = number;
			op = output;
			opts = options;
		}
		// Combine two arrays into an array list
		private ArrayList<ArrayList<BigInteger>> join(ArrayList<BigInteger> pf, ArrayList<BigInteger> cf) {
			// Index 0 holds the prime factors and index 1 the composite ones, and done() reads
			// them in that order. Probable primes left among the composites move to the primes.
			CheckProbablePrimes(pf, cf);
			ArrayList<ArrayList<BigInteger>> l = new ArrayList<ArrayList<BigInteger>>();
			l.add(pf);
			l.add(cf);
			return l;
		}
		// Function to sort big integers in ascending order (largest value moved to the end each pass)
		private void sort(ArrayList<BigInteger> L) {
			// Selection sort: each pass moves the largest of L[0..lastPlace] to lastPlace.
			for (int lastPlace = L.size()-1; lastPlace>0; lastPlace--) {
			    // Prepare to find the max location in the unsorted portion
				int maxLoc = 0;
			    // As long as the current location is in the unsorted portion
			    // we look for the max value; if we find something even larger,
			    // we update the location of the max
				for (int j=1; j<=lastPlace; j++)
					try { if (L.get(j).compareTo(L.get(maxLoc)) > 0) maxLoc = j; }
					catch (Exception e) {	}
			    // Swap the values at the location of the max with the end of the unsorted portion
				BigInteger temp = L.get(maxLoc);
				L.set(maxLoc,L.get(lastPlace));
				L.set(lastPlace,temp);
			}
		}
		// Function to check composite factors for probable primes...
		// if found, these can be moved to the prime factor list
		private void CheckProbablePrimes(ArrayList<BigInteger> PF, ArrayList<BigInteger> CF) {
			if (CF.size() == 0) return;
			int i = 0;
			while (i < CF.size())
				if (CF.get(i).isProbablePrime(100)) {
					PF.add(CF.get(i));
					CF.remove(i);
				} else ++i;
		}
		// Function to create a string array used to report UI status during computations
		private ArrayList<String> statusInfo(int PFC, int CFC, String mes) {
			ArrayList<String> retlist = new ArrayList<String>();
			retlist.add("PF: " + PFC + "  CF: " + CFC);
			retlist.add(mes);
			return retlist;
		}
		// Brute force method
		// Algorithm: Check every prime less than or equal to the bound for divisibility
		private void BruteForce(ArrayList<BigInteger> PF, ArrayList<BigInteger> CF) {
			// If shutdown was pressed, exit
			if (shutdown) return;
			// Boolean to flag composite factor trial divisor exceeds composite being factored
			boolean done = false;
			// Get the composite factor...
			BigInteger n = CF.get(0);
			// Initialize trial divisor
			BigInteger d = new BigInteger("2");
			// Initialize maximum divisor to the bail out value
			BigInteger maxd = new BigInteger(""+opts.BruteForceBound);
			// While not done
			while (!done) {
				// Report status to UI
				publish(statusInfo(PF.size(),CF.size(),"Brute Force: Divisor: " + d.toString()));
				// Use trial division to find the factors...
				while (!n.equals(BigInteger.ZERO) && n.mod(d).equals(BigInteger.ZERO)) {
					// Each prime d is divided out as often as it goes. Example: n = 12 gives 2, 2
					// and leaves 3, which the prime test below moves to PF.
					PF.add(d);
					n = n.divide(d);
				}
				// Check if the current composite factor is prime... if yes then we're done
				if (n.isProbablePrime(100)) {
					PF.add(n);
					// Setting n to 1 makes the d > n test end the loop and lets the final step
					// clear CF.
					n = new BigInteger("1");
					done = true;
				}
				// Update the trial divisor
				d = d.nextProbablePrime();
				// If the trial divisor exceeds the current composite factor it is time to leave.
				if (d.compareTo(n) > 0) done = true;
				// If the trial divisor exceeds the max, it is time to leave.
				if (d.compareTo(maxd) > 0) done = true;
				// If shutdown was pressed, exit
				if (shutdown) {
					done = true;
					return;
				}
			}
			// BruteForce works only on CF[0], the single entry it is called with. A cofactor of 1,
			// or 0, which has no factorization, empties CF, and anything else replaces the original.
			if (n.equals(BigInteger.ONE) || n.equals(BigInteger.ZERO)) CF.clear();
			else CF.set(0, n);
		}
		
		// Fermat's Method
		// Algorithm: Let d = sqrt(n), if d even d = d + 1
		//      Repeat until a divisor is found or the iteration limit is reached:
		//            if d divides n split n into d and n/d
		//            d = d - 2
		private void Fermat(ArrayList<BigInteger> PF, ArrayList<BigInteger> CF) {
			// Shutdown pressed?
			if (shutdown) return;
			// Special case
			if (CF.size() == 0) return;
			// Set max iterations for this method
			int maxiter = opts.BruteForceBound;
			// Initial value for the number of completed comp. factors
			int Cpos = 0;
			BigInteger two = new BigInteger("2");
			// Loop over all composite factors or until shutdown is pressed
			while ((Cpos < CF.size())&&(shutdown == false)) {
				// Get the current composite factor
				BigInteger n = CF.get(Cpos);
				// Intialize d as sqrt(n);
				BigInteger d = BigMath.sqrt(n);
				// If d is even make it odd
				if (d.mod(two).equals(BigInteger.ZERO)) d = d.add(BigInteger.ONE);
				// Check to make sure n is not a prime
				if (n.isProbablePrime(100)) {
					PF.add(n);
					CF.remove(Cpos);
				} else {
					// Iterator variable set to zero
					int iters = 0;
					// Done?
					boolean done = false;
					// If either done or shutdown is pressed, leave
					while ((done == false)&&(shutdown == false)) {
						// Report status to UI
						publish(statusInfo(PF.size(),CF.size(),"Brute Force: Divisor: " + d.toString()));
						// Check for divisibility... if successful add the complementary factors as
						// new composite factors and remove the original composite factor
						if (n.mod(d).equals(BigInteger.ZERO)&&(shutdown == false)) {
							// This is a descending search over odd d from about sqrt(n). Its parts
							// are appended to CF and checked later in the same loop.
							CF.add(d);
							CF.add(n.divide(d));
							CF.remove(Cpos);
							done = true;
						} else d = d.subtract(two);
						// Increment the iterator
						++iters;
						// If the iterator exceeds the maximum allowed quit and move on to the next composite factor
						if (iters > maxiter) {
							done = true;
							++Cpos;
						}
						// If shutdown was pressed, leave the function
						if (shutdown) {
							done = true;
							return;
						}
					}
				}
			}
		}
		
		// Brent's Method
		// Algorithm: y = 2 ; r = 1
		//            x = y
		//            y = (y*y + 1) (mod n), r times
		//            ys = y
		//            for k: 0 to r (in blocks of m)
		//                   y = (y*y + 1) (mod n)
		//                   q = q*abs(x-y) (mod n)
		//            gcd = gcd(q,n)
		//             if gcd == 1
		//                  r = r * 2
		//                  goto loop
		//             if gcd == n
		//                  repeat
		//                      ys = (ys * ys + 1)(mod n)
		//                      gcd = gcd(x-ys, n)
		//                  until gcd != 1
		//             if gcd != n
		//                  result = gcd
		private void BrentsMethod(ArrayList<BigInteger> PF, ArrayList<BigInteger> CF) {
			// Shutdown pressed?
			if (shutdown) return;
			// Special case
			if (CF.size() == 0) return;
			// Initial value for the number of completed comp. factors
			int Cpos = 0;
			// Loop over all composite factors or until shutdown is pressed
			while ((Cpos < CF.size())&&(shutdown == false)) {
				// Get the current composite factor & init. vars.
				BigInteger n = CF.get(Cpos);
				BigInteger y = new BigInteger("2");
				BigInteger q = BigInteger.ONE;
				BigInteger G = BigInteger.ONE;
				BigInteger ys = BigInteger.ONE;
				BigInteger x = BigInteger.ONE;
				// Init. iteration counter
				int iters = 0;
				// Test if n is prime
				if (n.isProbablePrime(100)) {
					PF.add(n);
					CF.remove(Cpos);
				} else {
					// r is the length of the run before each comparison and doubles each round. m
					// caps how many |x - y| products are multiplied before a gcd, so for r below
					// 10^6 one gcd covers the whole run.
					long r = 1;
					long m = 1000000;
					do {
						// x keeps the value at the start of the run, and the following y values
						// are compared against it.
						x = y;
						for (long i = 0; i < r; ++i) {
							y = (y.multiply(y).add(BigInteger.ONE)).mod(n);
							++iters;
							publish(statusInfo(PF.size(),CF.size(),"Brent's Method: Iteration " + iters));
						}
						if (iters > opts.BrentMethodMaxIter) break;
						long k = 0;
						do {
							// ys saves y at the start of each block so the block can be replayed
							// one step at a time if the gcd overshoots.
							ys = y;
							long loopmax = m;
							if ((r - k) < loopmax) loopmax = r - k;
							for (long i = 0; i < loopmax; ++i) {
								y = (y.multiply(y).add(BigInteger.ONE)).mod(n);
								// q accumulates the product of |x - y| mod n and is never reset,
								// so any shared factor stays in it. This trades one gcd per block
								// for the risk that gcd(q, n) equals n.
								q = (q.multiply(x.subtract(y).abs())).mod(n);
								++iters;
								publish(statusInfo(PF.size(),CF.size(),"Brent's Method: Iteration " + iters));
							}
							if (iters > opts.BrentMethodMaxIter) break;
							// The gcd is taken only once per block of up to m steps.
							G = q.gcd(n);
							k = k + m;
							if (shutdown) return;
						} while ((k < r)&&(G.equals(BigInteger.ONE))&&(shutdown == false));
						r = r * 2;
						if (iters > opts.BrentMethodMaxIter) break;
						if (shutdown) return;
					} while ((G.equals(BigInteger.ONE))&&(shutdown == false));
	
					if ((G.equals(n))&&(iters <= opts.BrentMethodMaxIter)&&(shutdown == false)) {
						// The block gcd came out as n, so replay from ys one step at a time until
						// a single difference gives a gcd other than 1.
						do {
							ys = (ys.multiply(ys).add(BigInteger.ONE)).mod(n);
							G = (x.subtract(ys)).gcd(n);
							++iters;
							publish(statusInfo(PF.size(),CF.size(),"Brent's Method: Iteration " + iters));
							if (iters > opts.BrentMethodMaxIter) break;
							if (shutdown) return;
						} while ((G.equals(BigInteger.ONE))&&(shutdown == false));
					}
					// Replace n by G and n/G. The removal shifts the next factor into Cpos, so
					// Cpos is advanced only when n is given up. The same rule holds in every
					// method below.
					if ((!G.equals(n))&&(iters <= opts.BrentMethodMaxIter)&&(shutdown == false)) {
						CF.add(G);
						CF.add(n.divide(G));
						CF.remove(Cpos);
					} else ++Cpos;
				}
			}
		}
		// Pollard's p - 1 method
		// Algorithm: a = 2, i = 2
		//            a = a^i (mod n), d = gcd(a - 1, n)
		//            if 1 < d < n, d is a factor
		//            otherwise i = i + 1 and repeat until the bailout exponent is reached
		private void Pollardp1Method(ArrayList<BigInteger> PF, ArrayList<BigInteger> CF) {
			// Shutdown pressed?
			if (shutdown) return;
			// Special case
			if (CF.size() == 0) return;
			// Initial value for the number of completed comp. factors
			int Cpos = 0;
			// Loop over all composite factors or until shutdown is pressed
			while ((Cpos < CF.size())&&(shutdown == false)) {
				// Get the current composite factor & init. vars.
				BigInteger n = CF.get(Cpos);
				// Test if n is prime
				if (n.isProbablePrime(100)) {
					PF.add(n);
					CF.remove(Cpos);
				} else {
					BigInteger aBf = new BigInteger("2");
					boolean done = false;
					int i = 2;
					while ((done == false)&&(i <= opts.PollardP1MethodBailout)&&(shutdown == false)) {
						BigInteger bi = new BigInteger(""+i);
						// Raising to the i-th power each step makes aBf = 2^(i!) mod n. Example:
						// after i = 2, 3, 4 it is 2^2, 2^6 and 2^24. A prime p is found once p - 1
						// divides i!.
						aBf = aBf.modPow(bi, n);
						BigInteger fac = (aBf.subtract(BigInteger.ONE)).gcd(n);
						// A gcd equal to n is not a split, so i keeps growing until the bailout.
						if (fac.compareTo(BigInteger.ONE) > 0 && fac.compareTo(n) < 0) {
							done = true;
							CF.add(fac);
							CF.add(n.divide(fac));
							CF.remove(Cpos);
						} else ++i;
						publish(statusInfo(PF.size(),CF.size(),"Pollard's p-1: Iteration " + i));
						if (shutdown) return;
					}
					if (done == false) ++Cpos;
				}
			}
		}
		// Williams p + 1 method
		private void Williamsp1Method(ArrayList<BigInteger> PF, ArrayList<BigInteger> CF) {
			// Shutdown pressed?
			if (shutdown) return;
			// Special case
			if (CF.size() == 0) return;
			// Max base for this method... Arbitrary at this point... bound on base
			BigInteger baseMax = new BigInteger(""+opts.WilliamsMethodMaxBase);
			int iterBFMax = opts.WilliamsMethodBailout;
			// Initial value for the number of completed comp. factors
			int Cpos = 0;
			// Loop over all composite factors or until shutdown is pressed
			while ((Cpos < CF.size())&&(shutdown == false)) {
				// Get the current composite factor
				BigInteger n = CF.get(Cpos);
				// Init boolean to tell when we are done
				boolean done = false;
				// Check to make sure n is not a prime
				if (n.isProbablePrime(100)) {
					PF.add(n);
					CF.remove(Cpos);
				} else {
					// Initial value for the base
					BigInteger base = new BigInteger("3");
					// While not done set the base & solve for
					while ((done == false)&&(base.compareTo(baseMax) <= 0)&&(shutdown == false)) {
						// Init A for this base
						BigInteger a = new BigInteger(""+base.toString());
						// Init main problem vars and powers
						BigInteger v = new BigInteger(""+base.toString());
						BigInteger u = new BigInteger("2");
						BigInteger two = new BigInteger("2");
						// Iteration count
						int iters = 1;
						// Check to see if we have already cracked it
						BigInteger d = (v.subtract(two)).gcd(n);
						// A gcd equal to n or 1 gives no split here, and the Lucas loop below
						// continues.
						if ((d.equals(BigInteger.ONE) == false)&&(d.equals(n) == false)) {
							CF.add(d);
							CF.add(n.divide(d));
							CF.remove(Cpos);
							done = true;
						}
						// Restart the sequence from the current v (a = v, u = 2)
						a = v;
						// v = V_1 and u = V_0 = 2 for the current a. Each step of a*v - u below
						// gives the next Lucas value, so iters - 1 steps give V_iters(a).
						u = two;
						++iters;
						boolean failed = false;
						while ((done == false)&&(shutdown == false)&&(failed == false)) {
							// Advance the Lucas sequence: v = a*v - u (mod n)
							for (int i = 0; i < (iters-1); ++i) {
								BigInteger oldv = v;
								// Restarting with a = v chains the indices multiplicatively, so
								// after iteration k v is V_{k!}(base). Example, base 3: V_2 = 7,
								// then V_3(7) = 343 - 21 = 322.
								v = ((a.multiply(v).subtract(u)).mod(n));
								u = oldv;
							}
							// A prime p is found once p + 1 or p - 1 divides the chained index.
							d = (v.subtract(two)).gcd(n);
							if ((d.equals(BigInteger.ONE) == false)&&(d.equals(n) == false)) {
								CF.add(d);
								CF.add(n.divide(d));
								CF.remove(Cpos);
								done = true;
							} else if (d.equals(n)) failed = true;
							else {
								a = v;
								u = two;
								++iters;
							}
							String basestr = base.toString();
							publish(statusInfo(PF.size(),CF.size(),"Williams p+1: Base: " + basestr + "   Iteration " + iters + "!"));
							// A gcd equal to n or passing the bailout ends this base. The next
							// base is the next prime above the current one, starting 3, 5, 7, ...
							if (iters > iterBFMax) failed = true;
							if (failed) {
								// Try the next prime base
								base = base.nextProbablePrime();
							}
							if (shutdown) return;
						}
					}
					if (done == false) ++Cpos;
				}
			}
		}
		
		// Algorithm: Pick any Eliptic Curve (E) with Pt. P (x,y)
		//            Do k(P) = Y
		//            If you get lucky you can find the gcd of one of your composite factors
		//            If not repeat with another curve
		private void LenstrasMethod(ArrayList<BigInteger> PF, ArrayList<BigInteger> CF) {
			// Shutdown pressed?
			if (shutdown) return;
			// Special case
			if (CF.size() == 0) return;
			// Reseed the Random Number Generator
			parent.rand.setSeed(System.nanoTime());
			// Initial value for the number of completed comp. factors
			int Cpos = 0;
			// Loop over all composite factors or until shutdown is pressed
			while ((Cpos < CF.size())&&(shutdown == false)) {
				// Get the current composite factor
				BigInteger n = CF.get(Cpos);
				// Set Done variable
				boolean done = false;
				// Iterator for the curves
				int numCurvesUsed = 0;
				if (n.isProbablePrime(100)) {
					PF.add(n);
					CF.remove(Cpos);
				} else {
					// If either done or shutdown is pressed, leave
					while ((done == false)&&(shutdown == false)) {
						++numCurvesUsed;
						EllipticCurve C;
						ECPoint P;
						// Pick a random curve through a random point until it has no multiple roots
						do {
							// Curve coefficients and the starting point come from three random
							// longs, which may be negative, and are rebuilt until the curve has no
							// multiple roots.
							long pval = parent.rand.nextLong();
							long qval = parent.rand.nextLong();
							long bval = parent.rand.nextLong();
							BigInteger p = new BigInteger(""+pval);
							BigInteger q = new BigInteger(""+qval);
							BigInteger b = new BigInteger(""+bval);
							C = new EllipticCurve(p, q, b, n);
							P = new ECPoint(p,q, C);
						} while ((C.hasMultipleRoots() == true)&&(shutdown == false));
						
						
						int factIter = 1;
						boolean moveon = false;
						while ((done == false)&&(moveon == false)&&(shutdown == false)) {
							++factIter;
							ECPoint nextP = P.scaleMult(factIter);
							if (nextP == null) {
								// Multiplication failed: the denominator may share a factor with n
								BigInteger posFact = P.getGCDNDen();
								// nextP is null here, so the gcd is read from P, the last point
								// that was computed. A gcd of 1 or n gives up on this curve.
								if (posFact.equals(BigInteger.ONE) == false && posFact.equals(n) == false) {
									CF.add(posFact);
									CF.add(n.divide(posFact));
									CF.remove(Cpos);
									done = true;
								} else {
									moveon = true;
								} 
							} else P = nextP;
							publish(statusInfo(PF.size(),CF.size(),"Lenstra's EC: Curve: " + numCurvesUsed + "   Iteration " + factIter + "!"));
							if (shutdown) return;
							// Move on to the next curve once the bailout iteration is reached
							if (factIter >= opts.EllipticCurveBailout) moveon = true;
						}
						// When the max number of curves is reached done...
						if ((done == false)&&(numCurvesUsed >= opts.EllipticCurveNumCurves)) {
							// The curve limit ends work on this n, and Cpos moves on without a
							// split.
							++Cpos;
							done = true;
						}
					}
				}
			}
		}
		
		// Quadratic Sieve Factorization Method
		private void QuadraticSieveMethod(ArrayList<BigInteger> PF, ArrayList<BigInteger> CF) {
			// Shutdown pressed?
			if (shutdown) return;
			// Special case
			if (CF.size() == 0) return;
			
			//>>> Quadratic Sieve Options <<<<
			
			// Size of the sieve array ...  This can be changed.... Needs to be > PrimeBaseSize
			final int ArraySize = opts.QSArraySize;
			
			// Size of the prime base
			final long maxB = opts.QSPrimeBaseSize;
			
			// Fraction of the expected log size a sieve entry must reach to be tested
			// Fewer checked at the cost of potentially missing more small primes
			double factortestratio = (double)opts.QSTestPer / 100.0;
			
			// Max k
			long maxK = opts.QSMaxK;
			
			// Initial value for the number of completed comp. factors
			int Cpos = 0;
			// Loop over all composite factors or until shutdown is pressed
			while ((Cpos < CF.size())&&(shutdown == false)) {
				// Get the current composite factor
				BigInteger n = CF.get(Cpos);
				// A cofactor of 1 is dropped instead of being reported.
				if (n.equals(BigInteger.ONE)) {
					CF.remove(Cpos);
				}
				else if (n.isProbablePrime(100)) {
					PF.add(n);
					CF.remove(Cpos);
				} else {
					
					// Try trial divison first (some small, absurd limit)
					BigInteger d = BigMath.sqrt(n).add(BigInteger.ONE);
					int iters = 0;
					int maxiter = 1000;
					boolean moveon = false;
					
					boolean done = false;
					// If either done or moveon is set, leave
					while (!done && !moveon) {
						
						// Check for divisibility... if successful add the complementary factors as
						// new composite factors and remove the original composite factor
						if (n.mod(d).equals(BigInteger.ZERO)) {
							CF.add(d);
							CF.add(n.divide(d));
							CF.remove(Cpos);
							done = true;
						} else d = d.subtract(BigInteger.ONE);
						// Increment the iterator
						++iters;
						// If the iterator exceeds the maximum allowed quit and move on to the sieve
						if (iters > maxiter) {
							moveon = true;
						}
					}
					if (!done) {
					
					// Prime base (Remember that -1 is #0 in the base).
					ArrayList<BigInteger> PrimeBase = new ArrayList<BigInteger>();

					// List of any small factors found
					ArrayList<BigInteger> SmallPrimeFacts = new ArrayList<BigInteger>();
					
					// Index 0 holds the sign, so exponent columns and prime_sols are shifted by
					// one against PrimeBase.
					PrimeBase.add(new BigInteger("-1"));
					
					BigInteger p = new BigInteger("2");
					PrimeBase.add(p);
					while (PrimeBase.size() <= maxB) {
						// This is Mr. Trial Divison again...
						// If we find a small factor... done
						if (n.mod(p).equals(BigInteger.ZERO)) {
							// p is not advanced here, so a repeated small factor is divided out
							// again on the next pass.
							SmallPrimeFacts.add(p);
							// Reduce N
							n = n.divide(p);
						} else {
							// Keep only primes for which n is a quadratic residue
							p = p.nextProbablePrime();
							// Euler's criterion: n^((p-1)/2) ≡ 1 (mod p) only for primes where n
							// is a quadratic residue. Only those primes have sieve roots and can
							// divide x^2 - n. A prime that divides n gives 0 here, is left out,
							// and is split off on the next pass.
							if (n.modPow(p.subtract(BigInteger.ONE).divide(new BigInteger("2")), p).equals(BigInteger.ONE))
								PrimeBase.add(p);
						}
					}
					
					// If we found some small factors...
					if (SmallPrimeFacts.size() > 0) {
						// Add them to the list
						for (int spp = 0; spp < SmallPrimeFacts.size(); ++spp) {
							PF.add(SmallPrimeFacts.get(spp));
						}
						// Remove the composite factor or reduce it
						if (n.equals(BigInteger.ONE))  {
							// Cpos is not advanced in either branch. The next pass re-examines the
							// reduced cofactor from the top: prime test, trial division and a
							// fresh base.
							CF.remove(Cpos);
						}
						else 
							CF.set(Cpos, n);
					} else {
					
					// # of primes in the base ( subtract one for -1 in base #0)
					int numPrimeBase = PrimeBase.size() - 1;
					
					// Create the #'s and exponents matrix...The first column are the numbers in the sieve... 
					// The remaining columns are the exponents of [-1 2 3 5 7 11 ...]
					// It is sized according to n use that to make sure the numbers will fit
					ModMatrix NumAndExponents = new ModMatrix(1, PrimeBase.size()+1, n);
					
					// Get the sqrt of n
					BigInteger SqrtIN = BigMath.sqrt(n);
					
					// Prime Solutions
					int[][] prime_sols = new int[PrimeBase.size()-1][3];
					
					// Initialize the prime solutions for 2
					// No solution for -1
					prime_sols[0][0] = 2;
					// n is odd once the sieve is reached, since any factor 2 was split off during
					// base building, so (SqrtIN + x)^2 - n is even only when SqrtIN + x is odd.
					// Example: SqrtIN = 10 gives x = 1. The offset is the same for both roots, so
					// each hit on 2 adds its log twice.
					int SqrtINMod2 = SqrtIN.mod(new BigInteger("2")).intValue();
					prime_sols[0][1] =  1-SqrtINMod2;
					prime_sols[0][2] =  1-SqrtINMod2;
					// Find the solutions of the remaining base terms in the sieve
					for (int j = 2; j < PrimeBase.size(); ++j) {
						// i = j-1, because we are skipping the sign (-1 in base #0)
						int i = j-1;
						
						// Get the j-th base term...
						p = PrimeBase.get(j);
						
						// Add the prime to the solutions matrix
						prime_sols[i][0] = p.intValue();
						// Now, find the square roots of n modulo p
						BigInteger four = new BigInteger("4");
						BigInteger two = new BigInteger("2");
						
						if (!p.mod(four).equals(new BigInteger("3"))) {  // General square root method for p != 3 mod 4
							// Generate a quadratic non-residue modulo p 
							BigInteger bb = new BigInteger("1");
							// n^bi * bb^bj starts at 1 (mod p) because n is a residue. Each
							// halving below leaves a square root of 1, that is ±1, and a -1 is
							// cancelled by adding bm to bj, since bb^bm ≡ -1.
							BigInteger bi = p.subtract(BigInteger.ONE).divide(two);
							BigInteger bm = p.subtract(BigInteger.ONE).divide(two);
							BigInteger bj = BigInteger.ZERO;
			
							BigInteger neg1p = p.subtract(BigInteger.ONE);
			
							// Search upward from 2 for the first bb with bb^((p-1)/2) ≡ -1 (mod
							// p). That bb is a non-residue; the bb < p guard bounds the search.
							BigInteger jb = new BigInteger("1");
							// Keep finding b values until we get a quadratic nonresidue
							while ((jb.equals(neg1p)==false)&&(bb.compareTo(p) < 0)){
								bb = bb.add(BigInteger.ONE);
								jb = bb.modPow(p.subtract(BigInteger.ONE).divide(two), p);
							}
							// Halve the exponent of n while it is even, correcting with
							// powers of the non-residue whenever n^bi * bb^bj = -1 (mod p)
							while (bi.mod(two).equals(BigInteger.ZERO)) {
								bi = bi.divide(two);
								bj = bj.divide(two);
								BigInteger ni = n.modPow(bi, p);
								BigInteger bbj = bb.modPow(bj, p);
								if (ni.multiply(bbj).mod(p).equals(neg1p)) bj = bj.add(bm);
							}
							// bi is odd here. The product above is 1, so (n^((bi+1)/2) *
							// bb^(bj/2))^2 ≡ n (mod p), provided bj is even.
							BigInteger fni = n.modPow(bi.add(BigInteger.ONE).divide(two), p);
							BigInteger fbbj = bb.modPow(bj.divide(two), p);
							
							BigInteger rn = fni.multiply(fbbj).mod(p);
							
							BigInteger nrn = (rn.negate()).mod(p);
							
							// Turn each root r of n mod p into a sieve offset x with (SqrtIN +
							// x)^2 ≡ n (mod p). Every p-th position from x then has a value
							// divisible by p.
							BigInteger x = rn.subtract(SqrtIN).mod(p);
							BigInteger nx = nrn.subtract(SqrtIN).mod(p);
							prime_sols[i][1] = x.intValue();
							prime_sols[i][2] = nx.intValue();
						} else {
							// When p ≡ 3 (mod 4) and n is a residue, n^((p+1)/4) mod p is a square
							// root of n. Example: p = 7, n ≡ 2 gives 2^2 = 4, and 4^2 = 16 ≡ 2
							// (mod 7).
							BigInteger rn = n.modPow((p.add(BigInteger.ONE)).divide(four), p);
							BigInteger nrn = (rn.negate()).mod(p);
							BigInteger x = rn.subtract(SqrtIN).mod(p);
							BigInteger nx = nrn.subtract(SqrtIN).mod(p);
							prime_sols[i][1] = x.intValue();
							prime_sols[i][2] = nx.intValue();
						}
						
					}
					
					double[] prime_logs = new double[PrimeBase.size()-1];
					// Find the logs of the base terms in the sieve
					for (int i = 0; i < (PrimeBase.size()-1); ++i) {
						prime_logs[i] = Math.log(prime_sols[i][0])/Math.log(2);
					}
					
					// Array of summed prime logs used in the sieve
					double[] sieveArr = new double[ArraySize];
					
					// Set start, end, and Boundary Scale Factor
					//   lb = lower bound to sieve on
					//   ub = the upper bound to sieve on
					//   BoundScale = the scale factor used to move the sieve window alternately above and below zero
					long lb  = 0;
					long ub = ArraySize - 1;
					long boundScale = 1;
					
					// Initialize the total counters...
					long numNumbers = 0;  // # Trial numbers checked from the sieve
					long numSmallFacts = 0;  // # Small (p < B) factors found
					long numDepRel = 0;	 // # of dependent relations found
					done = false;
					moveon = false;
					
					// Big loop until we get the answer
					while ((done == false)&&(shutdown == false)&&(moveon == false)) {
						
						numNumbers = numNumbers + ((long)ArraySize);
						publish(statusInfo(PF.size(),CF.size(),"Trial Numbers: " + numNumbers + "   Small Prime Fac.: " + numSmallFacts + "   Dep. Rel.: " + numDepRel));
						
						BigInteger bM = new BigInteger(""+ArraySize);
						if (Math.abs(lb) > Math.abs(ub)) bM = new BigInteger(""+Math.abs(lb)); else bM = new BigInteger(""+Math.abs(ub));
						
						// Values near x = SqrtIN + s are about 2*s*sqrt(n), so log2 is about
						// log2(n)/2 + log2(s). Example: for n near 2^100 and a window reaching
						// 100000 (log2 about 16) this is about 66. The default 75% then
						// trial-factors positions whose sieve sum exceeds about 49.5.
						double testval = (BigMath.log2(n).intValue())/2. + BigMath.log2(bM).intValue();
						
						// Clear the sieve array
						for (int i = 0; i < ArraySize; ++i) sieveArr[i] = 0;
						
						// Sieve over the primes in the factor base
						for (int i = 0; i < numPrimeBase; ++i) {
							// Prime val
							long pr = prime_sols[i][0];
							// The solution modulo pr (there are two of them)
							long r1 = prime_sols[i][1];
							long r2 = prime_sols[i][2];
							
							long k = 0;
							double tempk = 0;
							
							// The division truncates toward zero, so the extra -1 makes the first
							// k*pr + r fall at or below lb even for negative lb. Example: lb =
							// -100, r = 3, pr = 7 gives k = -15, value -102 (skipped), then -95.
							tempk = (double)(lb - r1)/pr - 1;
							for (k = (long)tempk; (k*pr+r1) <= (ub); ++k) {
								int pos;
								if ((k*pr + r1) >= lb  && ((k*pr + r1) <= ub)) {
									pos = (int)(k*pr + r1 - lb);
									sieveArr[pos] = sieveArr[pos] + prime_logs[i];
								}
							}
							
							tempk = (double)(lb - r2)/pr - 1;
							for (k = (long)tempk; (k*pr+r2) <= (ub); ++k) {
								int pos;
								if ((k*pr + r2) >= lb  && ((k*pr + r2) <= ub)) {
									pos = (int)(k*pr + r2 - lb);
									sieveArr[pos] = sieveArr[pos] + prime_logs[i];
								}	
							}
						}
						
						// Scan the list for numbers with logs greater than a certain argument
						for (int pos = 0; pos < ArraySize; ++pos) {
							// Check if the sieve value is greater than some threshold.. but is it a smooth number?
							// Only bother to do if we have not found the answer yet...
							if ((sieveArr[pos] > factortestratio*testval)&&(done == false)) {
								// Value at the position of interest
								long posnum = lb + (long)pos;
								BigInteger addNum = new BigInteger(""+posnum);
								// Compute the test # = x*x - n
								BigInteger testnum = SqrtIN.add(addNum);
								BigInteger testnumsave = testnum;
								testnum = testnum.multiply(testnum).subtract(n);
								// Process the relationship... find for which primes it divides the test number
								int[] exponents = new int[PrimeBase.size()];
								
								// Clear out whatever is in there...
								for (int k = 0; k < PrimeBase.size(); ++k) exponents[k] = 0;
								
								// Take of the sign first.. if it is negative we have a -1 in the numbers
								int i = 1;	//i = 0.. this is the sign used for dependent relations only
								// The sign goes into exponent 0, and factoring then starts at
								// index 1 on |x^2 - n|.
								if (testnum.compareTo(BigInteger.ZERO) < 0) {
									exponents[0] = exponents[0] + 1;
									testnum = testnum.negate();
								}
								
								
								// We should remove the smaller primes from testnum as early as possible...
								// Still slow, but better
								while (!testnum.equals(BigInteger.ONE) && (i < PrimeBase.size())) {
									if (testnum.mod(PrimeBase.get(i)).equals(BigInteger.ZERO)) {
										testnum = testnum.divide(PrimeBase.get(i));
										exponents[i] = exponents[i] + 1;
									} else i = i + 1;
								}
								// A relation is kept only if x^2 - n factors completely over the
								// base.
								if (testnum.equals(BigInteger.ONE)) {
									++numSmallFacts;
									// numSmallFacts counts every relation ever found. Only the
									// very first one fills the preallocated row 0; every later
									// one, even after the matrix is rebuilt, appends a row.
									if (numSmallFacts > 1) NumAndExponents.resize(NumAndExponents.getRows()+1, NumAndExponents.getCols()); 
									// Row layout: column 0 is x = SqrtIN + offset, and column k+1
									// is the exponent of PrimeBase[k].
									NumAndExponents.set(NumAndExponents.getRows()-1,0,testnumsave);
									for (int k = 1; k < NumAndExponents.getCols(); ++k) { 
										NumAndExponents.set(NumAndExponents.getRows()-1,k,exponents[k-1]);
									}
								}
							}
						}
						
						// We have enough smooth numbers?
						// Great, study the matrix and then...
						if (PrimeBase.size() < NumAndExponents.getRows()) {
							
							// Create matrix based on the number of primes 
							Z2MatrixInt M = new Z2MatrixInt(PrimeBase.size(), NumAndExponents.getRows());
							
							// Create temp. lists to hold the exponents from the ends of linearly dependent columns
							// Single prime base
							int[] exponents = new int[PrimeBase.size()];
							
							// Input the bits into the modular matrix...
							for (int j = 0; j < M.getRows(); ++j) {
								// This block runs only with more relations than base entries, so
								// the columns must be dependent. With the default 300 primes plus
								// -1 that means 302 rows. M is the transpose: base entry j is row
								// j and relation k is column k.
								for (int k = 0; k < M.getCols(); ++k) {
									M.set(j,k,NumAndExponents.get(k,j+1).intValue());
								}
							}
							
							// And reduce it...
							M = M.reduce();
							
							// Each non-leading (free) column gives one dependency. It combines
							// relation i with the relations marked by 1 in that column.
							for (int i = 0; i < M.getCols(); ++i) {
								
								if ((M.isLeadingVariableColumn(i) == false)&&(done == false)) {
									
									// Num. of dep. Rel
									if (done == false) {
										++numDepRel;
									}
									
									// Store results here
									BigInteger lhs = new BigInteger("1");
									BigInteger rhs = new BigInteger("1");
									
									// Clear the exponents
									for (int j = 0; j < PrimeBase.size(); ++j) exponents[j] = 0;
									
									// Collect the linear dependent rows...
									for (int k = 0; k < M.getRows(); ++k) {
										if (M.get(k,i) == 1) {
											// Row k picks the relation in its pivot column.
											int piv = 0;
											while (M.get(k,piv) != 1) ++piv;
											// lhs is the product of the chosen x values mod n.
											// Their squares are the smooth values whose exponents
											// are summed here.
											lhs = lhs.multiply(NumAndExponents.get(piv,0)).mod(n);
											// Sum up the exponents for rhs
											for (int j = 0; j < PrimeBase.size(); ++j) {
												exponents[j] = exponents[j] + NumAndExponents.get(piv,j+1).intValue();
											}
										}
									}
									
									// Include the free variable row in the sums...
									lhs = lhs.multiply(NumAndExponents.get(i,0)).mod(n);
									// Sum up the exponents for rhs
									for (int j = 0; j < PrimeBase.size(); ++j) {
										exponents[j] = exponents[j] + NumAndExponents.get(i,j+1).intValue();
									}
									
									// Halve the exponents to take the square root of the product
									for (int j = 0; j < PrimeBase.size(); ++j) exponents[j] = exponents[j] / 2;
									
									// Rhs squared now matches lhs squared modulo n...
									for (int j = 1; j < PrimeBase.size(); ++j) {
										rhs = rhs.multiply(((PrimeBase.get(j)).pow(exponents[j]))).mod(n);
									} 
									// The halved sign exponent decides the sign of rhs. Example:
									// four negative values give a total of 4, halved to 2, so rhs
									// stays positive.
									if (exponents[0] % 2 == 1) rhs = rhs.negate();
									
									// lhs^2 ≡ rhs^2 (mod n), so a gcd other than 1 or n splits n.
									// Otherwise the next free column is tried.
									BigInteger G = n.gcd(lhs.subtract(rhs));
	
									if ((!G.equals(BigInteger.ONE))&&(!G.equals(n))&&(done == false)) {
										done = true;
										CF.add(G);
										CF.add(n.divide(G));
										CF.remove(Cpos);
										done = true;
									}
								}
							}
							
							// No factor found: keep only the rows of the leading variable columns
							if (done == false) {
								// With no split, keep only the relations of the leading columns.
								// They are independent, so new relations from later windows are
								// needed to form fresh dependencies.
								int indcount = 0;
								for (int col = 0; col < M.getCols(); ++col)
									if (M.isLeadingVariableColumn(col)) ++indcount;
								ModMatrix newNumAndExponents = new ModMatrix(indcount, PrimeBase.size()+1, n);
								int newrow = 0;
								for (int col = 0; col < M.getCols(); ++col) {
									if (M.isLeadingVariableColumn(col)) {
										for (int c = 0; c < newNumAndExponents.getCols(); ++c)
											newNumAndExponents.set(newrow, c, NumAndExponents.get(col, c));
										++newrow;
									}
								}
								NumAndExponents = newNumAndExponents;
							}
						}

						// Move the sieve window, alternating between positive and negative offsets
						if (lb < 0) {
							// Window sequence for M = 100000: [0, 99999], then [-100000, -1], then
							// [100000, 199999], then [-200000, -100001]. boundScale grows by one
							// each time the window was negative.
							boundScale = boundScale + 1;
							lb = (boundScale-1)*ArraySize;
							ub = lb + ArraySize - 1;
						} else {
							lb = -boundScale*ArraySize;
							ub = lb + ArraySize - 1;
						}
						// Give up on this composite factor once the maximum k is exceeded
						if (boundScale > (long)maxK) 
							{ if (done == false) { moveon = true; ++Cpos; } }
					}
					}
					}
				}
				if (shutdown) return;
			}
		}
		// ::doInBackground()
		// The real work is done here.. In the background thread.
		@Override
		public ArrayList<ArrayList<BigInteger>> doInBackground() {
			// Every method shares these two lists. Primes move to the first, and unsplit parts
			// stay in the second.
			ArrayList<BigInteger> PrimeFactors = new ArrayList<BigInteger>();
			ArrayList<BigInteger> CompositeFactors = new ArrayList<BigInteger>();
			BigInteger two = new BigInteger("2");
			BigInteger one = new BigInteger("1");
			// Set the shutdown flag off... This boolean  can be reset by the ::onAbort() method
			shutdown = false;
			// Special case... n was prime on input
			if (num.isProbablePrime(100)) {
				PrimeFactors.add(num);
				return join(PrimeFactors,CompositeFactors);
			} 
			// Place the number into the composite factors slot
			CompositeFactors.add(num);
			// BruteForce 
			if (BruteForceYN.isSelected()==true) {
				// CF holds only num at this point, which BruteForce depends on.
				BruteForce(PrimeFactors, CompositeFactors);
				// Check to see if all done? Can be a result of shutdown pressed
				// or finishing the breakdown...
				if ((CompositeFactors.size() == 0) || (shutdown)) return join(PrimeFactors,CompositeFactors);
				// Fermat runs only when brute force is selected, after its small factors are gone.
				Fermat(PrimeFactors,CompositeFactors);
				if ((CompositeFactors.size() == 0) || (shutdown)) return join(PrimeFactors,CompositeFactors);
			}
			if (BrentYN.isSelected()==true) {
				BrentsMethod(PrimeFactors, CompositeFactors);
				if ((CompositeFactors.size() == 0) || (shutdown)) return join(PrimeFactors,CompositeFactors);
			}
			if (PollardYN.isSelected()==true) {
				Pollardp1Method(PrimeFactors, CompositeFactors);
				if ((CompositeFactors.size() == 0) || (shutdown)) return join(PrimeFactors,CompositeFactors);
			}
			if (WilliamsYN.isSelected()==true) {
				Williamsp1Method(PrimeFactors, CompositeFactors);
				if ((CompositeFactors.size() == 0) || (shutdown)) return join(PrimeFactors,CompositeFactors);
			}
			// Lenstra's Elliptic Curve Algorithm
			if (EllipticYN.isSelected()==true) {
				LenstrasMethod(PrimeFactors, CompositeFactors);
				if ((CompositeFactors.size() == 0) || (shutdown)) return join(PrimeFactors,CompositeFactors);
			}
			if (QuadSieveYN.isSelected()==true) {
				QuadraticSieveMethod(PrimeFactors, CompositeFactors);
				if ((CompositeFactors.size() == 0) || (shutdown)) return join(PrimeFactors,CompositeFactors);
			}
			// Methods run in a fixed order, and each stops early once CF is empty or shutdown is
			// set. Anything left in CF is reported as composite.
			return join(PrimeFactors,CompositeFactors);
		}
		// ::process(List<String> chunks)
		@Override
		protected void process(List<ArrayList<String>> chunks) {
			if (shutdown) return;
			if (chunks.size() == 0) return;
			// Only the newest chunk is shown because publish calls are coalesced. Elapsed time is
			// truncated to whole seconds.
			ArrayList<String> info = chunks.get(chunks.size()-1);
			if (info.size() == 1) status.setLeft(info.get(0)+" ");
			else if (info.size() >= 1) {
				status.setLeft(info.get(0)+"  ---  ");
				status.setCenter(info.get(1));
			}
			long nowTime = System.currentTimeMillis();
			status.setRight(((int)((nowTime-startTime)/1000.0))+" s");
		}
		// ::done()
		@Override
		protected void done() {
			// Taken before formatting, so the reported time covers only the computation.
			endTime = System.currentTimeMillis();
			try {
				// get() rethrows anything thrown in doInBackground, which ends up as "Calculation
				// Error".
				ArrayList<ArrayList<BigInteger>> Factors = get();
				ArrayList<BigInteger> PrimeFactors = Factors.get(0);
				ArrayList<BigInteger> CompositeFactors = Factors.get(1);
				// First...
				// Sort in ascending order
				sort(PrimeFactors);
				// Both lists are sorted so every format below lists factors in ascending order.
				sort(CompositeFactors);
				// Show result
				String multstr = "";
				// Print out the product of the prime factors...
				for (int i = 0; i < PrimeFactors.size(); ++i) {
					// Example n = 360: "2 * 2 * 2 * 3 * 3 * 5", then "2^3 * 3^2 * 5", "[[2,3],
					// [3,2], [5,1]]" and "{{2,3}, {3,2}, {5,1}}". Composite parts appear in
					// parentheses.
					multstr = multstr + PrimeFactors.get(i).toString();
					if (i < PrimeFactors.size()-1) multstr = multstr + " * ";
				}
				// Also print out any composite  factors if present... These were not broken down properly...
				for (int i = 0; i < CompositeFactors.size(); ++i) {
					if ((i > 0)||(PrimeFactors.size() > 0))
						multstr = multstr + " * ";
					multstr = multstr + "("+CompositeFactors.get(i).toString()+")";
				}
				multstr = multstr + "\n\n";
				
				// Collapse repeats...
				ArrayList<BigInteger> SinglePrimeFactors = new ArrayList<BigInteger>();
				ArrayList<BigInteger> PrimeFactorMult = new ArrayList<BigInteger>();
				ArrayList<BigInteger> SingleCompositeFactors = new ArrayList<BigInteger>();
				ArrayList<BigInteger> CompositeFactorMult = new ArrayList<BigInteger>();
				
				for (int i = 0; i < PrimeFactors.size(); ++i) {
					BigInteger fact = PrimeFactors.get(i);
					if (SinglePrimeFactors.size() != 0) {
						// Is the factor already in the list?
						int pos = -1;
						for (int j = 0; j < SinglePrimeFactors.size(); ++j) 
							if (fact.equals(SinglePrimeFactors.get(j))) pos = j;
						// If so, increment the multiplicity in the other list
						if (pos > -1) {
							BigInteger mlt = PrimeFactorMult.get(pos);
							mlt = mlt.add(BigInteger.ONE);
							PrimeFactorMult.set(pos,mlt);
						// If not in the list, add and set multiplicity to 1
						} else {
							SinglePrimeFactors.add(fact);
							PrimeFactorMult.add(BigInteger.ONE);
						}
					// First prime factor so no need to check
					} else {
						SinglePrimeFactors.add(fact);
						PrimeFactorMult.add(BigInteger.ONE);
					}
				}
				// Collapse the composite factors
				for (int i = 0; i < CompositeFactors.size(); ++i) {
					BigInteger fact = CompositeFactors.get(i);
					if (SingleCompositeFactors.size() != 0) {
						// Is the factor already in the list?
						int pos = -1;
						for (int j = 0; j < SingleCompositeFactors.size(); ++j) 
							if (fact.equals(SingleCompositeFactors.get(j))) pos = j;
						// If so, increment the multiplicity in the other list
						if (pos > -1) {
							BigInteger mlt = CompositeFactorMult.get(pos);
							mlt = mlt.add(BigInteger.ONE);
							CompositeFactorMult.set(pos,mlt);
						// If not in the list, add and set multiplicity to 1
						} else {
							SingleCompositeFactors.add(fact);
							CompositeFactorMult.add(BigInteger.ONE);
						}
					// First composite factor so no need to check
					} else {
						SingleCompositeFactors.add(fact);
						CompositeFactorMult.add(BigInteger.ONE);
					}
				}
				// Make the "powered" version of the results...
				String multstrpow = "";
				for (int i = 0; i < SinglePrimeFactors.size(); ++i) {
					BigInteger fact = SinglePrimeFactors.get(i);
					BigInteger mlt = PrimeFactorMult.get(i);
					if (mlt.equals(BigInteger.ONE)) multstrpow = multstrpow + SinglePrimeFactors.get(i).toString();
					else multstrpow = multstrpow + SinglePrimeFactors.get(i).toString() + "^" + mlt.toString();
					if (i < SinglePrimeFactors.size()-1) multstrpow = multstrpow + " * ";
				}// Print out the composite factors with multiplicities as well
				for (int i = 0; i < SingleCompositeFactors.size(); ++i) {
					BigInteger fact = SingleCompositeFactors.get(i);
					BigInteger mlt = CompositeFactorMult.get(i);
					if ((i > 0)||(PrimeFactors.size() > 0))
						multstrpow = multstrpow + " * ";
					if (mlt.equals(BigInteger.ONE)) multstrpow = multstrpow + "("+SingleCompositeFactors.get(i).toString()+")";
					else multstrpow = multstrpow + "("+SingleCompositeFactors.get(i).toString()+")" + "^" + mlt.toString();
				}
				multstrpow = multstrpow + "\n\n";
				
				// Make a list for export ...
				// list of factors with multiplicities [[f_1,m_1], [f_2,m_2], ...] ...
				String maxlist = "[";
				for (int i = 0; i < SinglePrimeFactors.size(); ++i) {
					BigInteger fact = SinglePrimeFactors.get(i);
					BigInteger mlt = PrimeFactorMult.get(i);
					maxlist = maxlist + "[" + SinglePrimeFactors.get(i).toString()+","+mlt.toString()+"]";
					if (i < SinglePrimeFactors.size()-1) maxlist = maxlist + ", ";
				}// Print out the composite factors with multiplicities as well
				for (int i = 0; i < SingleCompositeFactors.size(); ++i) {
					BigInteger fact = SingleCompositeFactors.get(i);
					BigInteger mlt = CompositeFactorMult.get(i);
					if ((i > 0)||(PrimeFactors.size() > 0))
						maxlist = maxlist + ", ";
					maxlist = maxlist + "[(" + SingleCompositeFactors.get(i).toString()+"),"+mlt.toString()+"]";
				}
				maxlist = maxlist + "] \n\n";
				// List in Mathematica style braces
				String mathlist = "{";
				for (int i = 0; i < SinglePrimeFactors.size(); ++i) {
					BigInteger fact = SinglePrimeFactors.get(i);
					BigInteger mlt = PrimeFactorMult.get(i);
					mathlist = mathlist + "{" + SinglePrimeFactors.get(i).toString()+","+mlt.toString()+"}";
					if (i < SinglePrimeFactors.size()-1) mathlist = mathlist + ", ";
				}// Print out the composite factors with multiplicities as well
				for (int i = 0; i < SingleCompositeFactors.size(); ++i) {
					BigInteger fact = SingleCompositeFactors.get(i);
					BigInteger mlt = CompositeFactorMult.get(i);
					if ((i > 0)||(PrimeFactors.size() > 0))
						mathlist = mathlist + ", ";
					mathlist = mathlist + "{(" + SingleCompositeFactors.get(i).toString()+"),"+mlt.toString()+"}";
				}
				mathlist = mathlist + "} \n\n";
				// Send everything to the output string...
				String outstr = "";
				// After an abort the partial factorization is still printed, under this header.
				if (shutdown) outstr = outstr + "Calculation Aborted by the User\n\n";
				outstr = outstr + "n = "+num.toString() + "\n\n";
				outstr = outstr + multstr;
				outstr = outstr + multstrpow;
				outstr = outstr + maxlist;
				outstr = outstr + mathlist;
				outstr = outstr + "Time: " + ((double)(endTime-startTime)/1000.) + " sec.\n";
				op.setText(outstr);
			} catch (Exception e) { op.setText("Calculation Error"); }
			// These run after the try, so the window and button are restored on success, error and
			// abort alike.
			enableWindow();
			computeThread = null;
			factor.setText("Factor");
			factor.setEnabled(true);
			status.clear();
		}
	}
	public ClassLoader cl = this.getClass().getClassLoader();
	private JPanel InputPanel;
	private JTextField InputNumber;
	private JLabel NLabel;
	private CryptOutputPanel OutputPanel;
	private Factor computeThread = null;
	private JButton factor;
	private long startTime, endTime;
	private JTabbedPane MainPanel;
	private JSpinner BruteForce;		// Brute force options... maximum divisor bound
	private JSpinner BrentMax;
	private JSpinner WilliamsBaseMax;
	private JSpinner WilliamsBailout;
	private JSpinner PollardBailout;
	private JSpinner numCurves;		// Lenstra's Elliptic Curve Method options
	private JSpinner bailoutIter;
	private volatile boolean shutdown = false;	// Benevolant shutdown used when the "abort" button (or close box) is pushed 
	private StatusBar status;
	private JSpinner maxBRNpX, ArraySizeRNpX, SieveTestRNpX, SieveMaxK;					// Quadratic Sieve Settings
	private JLabel BLabelRNpX, SizeLabelRNpX, SeiveTestLabelRNpX, SieveMaxKLabel;		// Quadratic Sieve Settings
	private JCheckBox BruteForceYN, BrentYN, WilliamsYN, PollardYN, EllipticYN, QuadSieveYN;
	// Class constructor
	public MultipleFactoringMethods(CryptTools tools) {
		// Keep a reference to the main program
    	parent = tools;
    	// Standard window setup stuff
    	WindowSetup();
	}
	public void WindowSetup() {
		// Setup quick help file
		QuickHelpPage = "MultipleFactoringQH.html";
		// Standard IFrame functions
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        // The frame does nothing on close by itself. Close events reach this object through the
        // listener, and internalFrameClosed aborts the worker.
        addInternalFrameListener(this);
        BruteForceYN = new JCheckBox("Use"); BrentYN = new JCheckBox("Use"); WilliamsYN = new JCheckBox("Use");
        PollardYN= new JCheckBox("Use"); EllipticYN = new JCheckBox("Use"); QuadSieveYN= new JCheckBox("Use");
        BruteForceYN.setSelected(true); BrentYN.setSelected(true); WilliamsYN.setSelected(true);
        PollardYN.setSelected(true); EllipticYN.setSelected(true); QuadSieveYN.setSelected(true);
        setFrameIcon(null);
        setTitle("Multiple Factoring Methods");
        // Setup the output
        OutputPanel = new CryptOutputPanel();
        // Setup the input textbox
        InputPanel = new JPanel();
        InputNumber = new JTextField();
        InputNumber.setFont(parent.InputOuputFont);
        InputPanel.setBorder(BorderFactory.createTitledBorder(" Input "));
        OutputPanel.setTextFont(parent.InputOuputFont);
        // Setup the main controls
        // Factor / abort button
        factor = new JButton("Factor");
        factor.addActionListener(
    		// Start factoring or abort depending on the current button label
    		new ActionListener() { public void actionPerformed(ActionEvent evt) {
    			// The button label is the state: "Factor" starts a run, and anything else aborts
    			// it.
    			if (factor.getText().equalsIgnoreCase("Factor")) {
    				factor.setText("Abort");
    				onFactor();
    			} else { factor.setText("Factor"); onAbort(); }
    		}});
        NLabel = new JLabel(" n = ");
        InputPanel.setLayout(new BoxLayout(InputPanel, BoxLayout.X_AXIS));
        InputPanel.add(NLabel);
        InputPanel.add(InputNumber);
        InputPanel.add(factor);
        InputPanel.add(Box.createHorizontalGlue());
        // Combine all of the panels into single panel to add to the main window
        JPanel FactorPanel = new JPanel();
        FactorPanel.setLayout(new BorderLayout());
        FactorPanel.add(InputPanel, BorderLayout.NORTH);
        FactorPanel.add(OutputPanel, BorderLayout.CENTER);
        // Setup the options page
        JPanel OptionsPanel = new JPanel();
        OptionsPanel.setLayout(new BoxLayout(OptionsPanel,BoxLayout.Y_AXIS));
        
        // Brute Force search
        JPanel BruteForcePanel = new JPanel(); BruteForcePanel.setLayout(new BoxLayout(BruteForcePanel,BoxLayout.X_AXIS));
        BruteForcePanel.setBorder(BorderFactory.createTitledBorder(" Brute Force Options "));
        BruteForce = new JSpinner(new SpinnerNumberModel(10000,10,Integer.MAX_VALUE,1));
        Dimension tempdim = BruteForce.getPreferredSize(); BruteForce.setPreferredSize(new Dimension(100,tempdim.height));
        BruteForce.setMinimumSize(new Dimension(100,tempdim.height)); BruteForce.setMaximumSize(new Dimension(100,tempdim.height));
        BruteForcePanel.add(BruteForceYN); BruteForcePanel.add(new JLabel("   "));BruteForcePanel.add(new JLabel("Maximum Trial Divisor: "));
        BruteForcePanel.add(BruteForce); BruteForcePanel.add(Box.createHorizontalGlue()); OptionsPanel.add(BruteForcePanel);
        
        // Brent's Method
        JPanel BrentsMethodPanel = new JPanel(); BrentsMethodPanel.setLayout(new BoxLayout(BrentsMethodPanel,BoxLayout.X_AXIS));
        BrentsMethodPanel.setBorder(BorderFactory.createTitledBorder(" Brent's Method Options "));
        BrentMax = new JSpinner(new SpinnerNumberModel(10000000,10,Integer.MAX_VALUE,1));
        tempdim = BrentMax.getPreferredSize(); BrentMax.setPreferredSize(new Dimension(100,tempdim.height));
        BrentMax.setMinimumSize(new Dimension(100,tempdim.height)); BrentMax.setMaximumSize(new Dimension(100,tempdim.height));
        BrentsMethodPanel.add(BrentYN); BrentsMethodPanel.add(new JLabel("   ")); BrentsMethodPanel.add(new JLabel("Maximum Number of Iterations: "));
        BrentsMethodPanel.add(BrentMax); BrentsMethodPanel.add(Box.createHorizontalGlue()); OptionsPanel.add(BrentsMethodPanel);
        
        // Pollard's p - 1 Method
        JPanel PollardMethodPanel = new JPanel(); PollardMethodPanel.setLayout(new BoxLayout(PollardMethodPanel,BoxLayout.X_AXIS));
        PollardMethodPanel.setBorder(BorderFactory.createTitledBorder(" Pollard p - 1 Method Options "));
        PollardBailout = new JSpinner(new SpinnerNumberModel(1000000,10,Integer.MAX_VALUE,1));
        tempdim = PollardBailout.getPreferredSize(); PollardBailout.setPreferredSize(new Dimension(100,tempdim.height));
        PollardBailout.setMinimumSize(new Dimension(100,tempdim.height)); PollardBailout.setMaximumSize(new Dimension(100,tempdim.height));
        PollardMethodPanel.add(PollardYN); PollardMethodPanel.add(new JLabel("   ")); 
        PollardMethodPanel.add(new JLabel("Maximum Exponent: "));
        PollardMethodPanel.add(PollardBailout); PollardMethodPanel.add(new JLabel(" !"));
        PollardMethodPanel.add(Box.createHorizontalGlue()); OptionsPanel.add(PollardMethodPanel);
        
        // Williams p + 1 method
        JPanel WilliamsMethodPanel = new JPanel(); WilliamsMethodPanel.setLayout(new BoxLayout(WilliamsMethodPanel,BoxLayout.X_AXIS));
        WilliamsMethodPanel.setBorder(BorderFactory.createTitledBorder(" Williams p + 1 Method Options "));
        WilliamsBaseMax = new JSpinner(new SpinnerNumberModel(1000,10,Integer.MAX_VALUE,1));
        tempdim = WilliamsBaseMax.getPreferredSize(); WilliamsBaseMax.setPreferredSize(new Dimension(100,tempdim.height));
        WilliamsBaseMax.setMinimumSize(new Dimension(100,tempdim.height)); WilliamsBaseMax.setMaximumSize(new Dimension(100,tempdim.height));
        WilliamsBailout = new JSpinner(new SpinnerNumberModel(1000,10,Integer.MAX_VALUE,1));
        tempdim = WilliamsBailout.getPreferredSize(); WilliamsBailout.setPreferredSize(new Dimension(100,tempdim.height));
        WilliamsBailout.setMinimumSize(new Dimension(100,tempdim.height)); WilliamsBailout.setMaximumSize(new Dimension(100,tempdim.height));
        WilliamsMethodPanel.add(WilliamsYN); WilliamsMethodPanel.add(new JLabel("   "));
        WilliamsMethodPanel.add(new JLabel("Max. Base: ")); WilliamsMethodPanel.add(WilliamsBaseMax); 
        WilliamsMethodPanel.add(new JLabel("     Iteration Bailout: ")); WilliamsMethodPanel.add(WilliamsBailout);
        WilliamsMethodPanel.add(new JLabel(" !")); WilliamsMethodPanel.add(Box.createHorizontalGlue()); OptionsPanel.add(WilliamsMethodPanel);

        // Elliptic Curve Options
        JLabel NumCurvesLabel = new JLabel("Number of Curves: ");
        numCurves = new JSpinner(new SpinnerNumberModel(100,1,Integer.MAX_VALUE,1));
        tempdim = numCurves.getPreferredSize(); numCurves.setPreferredSize(new Dimension(100,tempdim.height));
        numCurves.setMinimumSize(new Dimension(100,tempdim.height)); numCurves.setMaximumSize(new Dimension(100,tempdim.height));
        JLabel BailLabel1 = new JLabel("Bailout at "); JLabel BailLabel2 = new JLabel(" ! P");
        bailoutIter = new JSpinner(new SpinnerNumberModel(10000,5,Integer.MAX_VALUE,1));
        tempdim = bailoutIter.getPreferredSize(); bailoutIter.setPreferredSize(new Dimension(100,tempdim.height));
        bailoutIter.setMinimumSize(new Dimension(100,tempdim.height)); bailoutIter.setMaximumSize(new Dimension(100,tempdim.height));
        // Put it all together
        JPanel EllipticCurvePanel = new JPanel(); EllipticCurvePanel.setLayout(new BoxLayout(EllipticCurvePanel,BoxLayout.X_AXIS));
        EllipticCurvePanel.setBorder(BorderFactory.createTitledBorder(" Lenstra's Elliptic Curve Options "));
        EllipticCurvePanel.add(EllipticYN); EllipticCurvePanel.add(new JLabel("   ")); EllipticCurvePanel.add(NumCurvesLabel);
        EllipticCurvePanel.add(numCurves); EllipticCurvePanel.add(new JLabel("        ")); EllipticCurvePanel.add(BailLabel1); 
        EllipticCurvePanel.add(bailoutIter); EllipticCurvePanel.add(BailLabel2); EllipticCurvePanel.add(Box.createHorizontalGlue()); 
        OptionsPanel.add(EllipticCurvePanel);
        
        // Put all of the Quadratic Sieve Parameters in one place...
        maxBRNpX = new JSpinner(new SpinnerNumberModel(300,2,Integer.MAX_VALUE,1));
        tempdim = maxBRNpX.getPreferredSize(); maxBRNpX.setPreferredSize(new Dimension(100,tempdim.height));
        maxBRNpX.setMinimumSize(new Dimension(100,tempdim.height)); maxBRNpX.setMaximumSize(new Dimension(100,tempdim.height));
        BLabelRNpX = new JLabel("Prime Base Size = ");
        ArraySizeRNpX = new JSpinner(new SpinnerNumberModel(100000,100,(int)1E9,1));
        tempdim = ArraySizeRNpX.getPreferredSize(); ArraySizeRNpX.setPreferredSize(new Dimension(100,tempdim.height));
        ArraySizeRNpX.setMinimumSize(new Dimension(100,tempdim.height)); ArraySizeRNpX.setMaximumSize(new Dimension(100,tempdim.height));
        SizeLabelRNpX = new JLabel("    M = ");        
        SieveMaxK = new JSpinner(new SpinnerNumberModel(10000,1,(int)1E9,1));
        tempdim = SieveMaxK.getPreferredSize(); SieveMaxK.setPreferredSize(new Dimension(100,tempdim.height));
        SieveMaxK.setMinimumSize(new Dimension(100,tempdim.height)); SieveMaxK.setMaximumSize(new Dimension(100,tempdim.height));
        SieveMaxKLabel = new JLabel("    Max. k = ");        
        // 0 to 100 percent, giving a sieve threshold ratio from 0.0 to 1.0.
        SieveTestRNpX = new JSpinner(new SpinnerNumberModel(75,0,100,1));
        tempdim = SieveTestRNpX.getPreferredSize(); SieveTestRNpX.setPreferredSize(new Dimension(50,tempdim.height));
        SieveTestRNpX.setMinimumSize(new Dimension(50,tempdim.height)); SieveTestRNpX.setMaximumSize(new Dimension(50,tempdim.height));
        SeiveTestLabelRNpX = new JLabel("    Sieve Test % = ");	        
        // Separate panel for the B display
        JPanel ParametersPanelRNpX = new JPanel(); ParametersPanelRNpX.setLayout(new BoxLayout(ParametersPanelRNpX,BoxLayout.X_AXIS));
        ParametersPanelRNpX.add(QuadSieveYN);
        ParametersPanelRNpX.add(new JLabel("   ")); ParametersPanelRNpX.add(BLabelRNpX); 
        ParametersPanelRNpX.add(maxBRNpX); ParametersPanelRNpX.add(SeiveTestLabelRNpX); ParametersPanelRNpX.add(SieveTestRNpX); ParametersPanelRNpX.add(Box.createHorizontalGlue());
        JPanel ParametersPanelRNpX2 = new JPanel(); ParametersPanelRNpX2.setLayout(new BoxLayout(ParametersPanelRNpX2,BoxLayout.X_AXIS));
        ParametersPanelRNpX2.add(new JLabel("               "));
        ParametersPanelRNpX2.add(SizeLabelRNpX); ParametersPanelRNpX2.add(ArraySizeRNpX); 
        ParametersPanelRNpX2.add(SieveMaxKLabel); ParametersPanelRNpX2.add(SieveMaxK); ParametersPanelRNpX2.add(Box.createHorizontalGlue());
        
        JPanel QSOptionsPanel = new JPanel(); QSOptionsPanel.setBorder(BorderFactory.createTitledBorder(" Quadratic Sieve Options "));
        QSOptionsPanel.setLayout(new BoxLayout(QSOptionsPanel,BoxLayout.Y_AXIS)); 
        QSOptionsPanel.add(ParametersPanelRNpX); QSOptionsPanel.add(ParametersPanelRNpX2);
        OptionsPanel.add(QSOptionsPanel);
        JPanel MPQSOptionsPanel = new JPanel(); MPQSOptionsPanel.setBorder(BorderFactory.createTitledBorder(" Multiple Polynomial Quadratic Sieve Options "));
        MPQSOptionsPanel.setLayout(new BoxLayout(MPQSOptionsPanel,BoxLayout.X_AXIS)); 
        MPQSOptionsPanel.add(Box.createHorizontalGlue());
        
        MainPanel = new JTabbedPane();
        MainPanel.add(FactorPanel,"Factor");
        MainPanel.add(OptionsPanel,"Options");
        status = new StatusBar();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(MainPanel, BorderLayout.CENTER);
        getContentPane().add(status, BorderLayout.SOUTH);
        // Get a reference to the system clipboard...
        try { clipboard = Toolkit.getDefaultToolkit().getSystemClipboard(); }
        catch (HeadlessException hex){ clipboard = null; }
	}
	// Redirect this exception to the parent object...
	@Override
	public void processMajorException(Throwable e) { parent.processMajorException(e); }
	// Called when abort is pressed or the window is closed
	public void onAbort() { 
		// The worker polls shutdown between steps. done() still runs afterwards and prints
		// whatever was found.
		shutdown = true;
		factor.setText("Factor");
		if (computeThread != null) factor.setEnabled(false);
	}
	// If the box is closed than make sure the algorithm comes to a stop
	@Override
	public void internalFrameClosed(InternalFrameEvent e) { super.internalFrameClosed(e); onAbort(); }
	// Compute factorization of an input number
	public void onFactor() {
		// A parse error restores the button label that the listener already switched to "Abort".
		try {
			// Error free input?
			BigInteger n = new BigInteger(InputNumber.getText().trim());
			// Setup the options from the UI
			FactorOptions opts = new FactorOptions();
			// The spinner models use int bounds, so getValue() yields Integer.
			opts.BruteForceBound = (Integer)BruteForce.getValue();
			opts.BrentMethodMaxIter = (Integer)BrentMax.getValue();
			opts.WilliamsMethodMaxBase = (Integer)WilliamsBaseMax.getValue();
			opts.WilliamsMethodBailout = (Integer)WilliamsBailout.getValue();
			opts.PollardP1MethodBailout = (Integer)PollardBailout.getValue();
			opts.EllipticCurveNumCurves = (Integer)numCurves.getValue();
			opts.EllipticCurveBailout = (Integer)bailoutIter.getValue();
			opts.QSMaxK = (Integer)SieveMaxK.getValue();
			opts.QSArraySize = (Integer)ArraySizeRNpX.getValue();
			opts.QSPrimeBaseSize = (Integer)maxBRNpX.getValue();
			opts.QSTestPer = (Integer)SieveTestRNpX.getValue();
			// Start the calculation
			computeThread = new Factor(n, opts, OutputPanel);
	    	// Get the current time to calc. the total elapsed time
	    	startTime = System.currentTimeMillis();
	    	// startTime is set just above, before execute(), because process() and done() measure
	    	// from it.
	    	computeThread.execute();
	    	// Disable the window so calculation does not get tangled...
	    	disableWindow();
	    	// Let the user know we've started
	    	OutputPanel.setText("Working...");
		} catch (Exception e) {
			OutputPanel.setText("Calculation Error");
			factor.setText("Factor");
		}
	}
	/**
	 * The factor button is left enabled so a run can still be aborted.
	 */
	public void windowEnabled(boolean b) {
		InputPanel.setEnabled(b);
		NLabel.setEnabled(b);
		InputNumber.setEnabled(b);
		OutputPanel.panelEnabled(b);
		MainPanel.setEnabled(b);
	}
	public void enableWindow() { windowEnabled(true); }
	public void disableWindow() { windowEnabled(false); }
}
