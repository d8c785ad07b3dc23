/*
 * Factors a whole number with the Multiple Polynomial Quadratic Sieve, run on a SwingWorker behind
 * a Swing internal frame. Pressing the button calls onFactor, which reads n, the base size and the
 * interval size M and starts FactorMPQuadraticSieve. doInBackground first tries a quick divisor
 * search near the square root, then builds a base of primes, sieves a series of quadratic
 * polynomials for smooth values, and combines them by linear algebra into a congruence of squares
 * whose gcd with n gives a factor. process shows progress in the status bar, and done formats the
 * result, re-enables the inputs and resets the button.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameEvent;

// An implementation of the Multiple Polynomial Quadratic Sieve for factoring integers.
public class MultiplePolynomialQuadraticSieve extends CryptToolsSubs
{
    /**
     * Set to the system clipboard in WindowSetup, or null when running headless.
     */
    private Clipboard clipboard;

    /**
     * Background factoring job: it returns the factors it found and publishes progress strings.
     * The counters below are updated on the worker thread and read by process and done.
     */
    class FactorMPQuadraticSieve extends SwingWorker<ArrayList<BigInteger>, String>
    {
        /**
         * The number to factor as typed by the user; the multiplier k only enters through kN.
         */
        BigInteger num;
        int maxB;                             // number of primes to collect in the factor base
        int ArraySize;                        // size of each sieve interval - sieving covers [0, M-1] and then [-M, -1]
        CryptOutputPanel op;
        /**
         * Total sieve positions examined: ArraySize is added for each range.
         */
        long numNumbers = 0;
        /**
         * Count of relations that factored completely over the prime base.
         */
        long numSmallFacts = 0;
        /**
         * Base size excluding the -1 entry; it is set once the base is built.
         */
        long numPrimeBase = 0;
        /**
         * Count of candidate dependencies tried with a gcd.
         */
        long numDepRel = 0;
        /**
         * Number of polynomials generated so far.
         */
        long curvenum = 0;
      
        public FactorMPQuadraticSieve(BigInteger n, int bound, int arraySize, CryptOutputPanel output)
        {
            maxB = bound;
            num = n;
            op = output;
            ArraySize = arraySize;
            // A negative base size is replaced by its absolute value, so the base loop still ends.
            if (maxB < 0) maxB = -maxB;  // just in case someone tries to use a negative bound
        }

        // Square root of a quadratic residue a modulo an odd prime p (Tonelli-Shanks).
        private BigInteger sqrtMod(BigInteger a, BigInteger p)
        {
            // Precondition: p is an odd prime and a is a residue mod p; the only caller passes
            // base primes from index 2 on, where kN passed Euler's criterion. Trace for a=10,
            // p=13: q=3, s=2, z=2, c=8, r=9, t=12; the inner loop gives i=1, b=8, r=7, c=12, t=1;
            // the result is 7, and 49 mod 13 = 10.
            a = a.mod(p);
            if (a.signum() == 0) return a;
            // Writes p-1 as q*2^s with q odd.
            BigInteger pm1 = p.subtract(BigInteger.ONE);
            BigInteger q = pm1;
            int s = 0;
            while (q.testBit(0) == false)
            {
                q = q.shiftRight(1);
                s++;
            }
            // Searches upward from 2 for a non-residue z, meaning one with z^((p-1)/2) = p-1.
            BigInteger z = BigInteger.TWO;
            while (z.modPow(pm1.shiftRight(1), p).equals(pm1) == false)
            {
                z = z.add(BigInteger.ONE);
            }
            BigInteger c = z.modPow(q, p);
            BigInteger r = a.modPow(q.add(BigInteger.ONE).shiftRight(1), p);
            BigInteger t = a.modPow(q, p);
            int m = s;
            // Each pass finds the least i with t^(2^i)=1 and multiplies r by c^(2^(m-i-1)), which
            // lowers that order until t reaches 1.
            while (t.equals(BigInteger.ONE) == false)
            {
                int i = 0;
                BigInteger t2 = t;
                while (t2.equals(BigInteger.ONE) == false)
                {
                    t2 = t2.multiply(t2).mod(p);
                    i++;
                }
                BigInteger b = c.modPow(BigInteger.ONE.shiftLeft(m - i - 1), p);
                r = r.multiply(b).mod(p);
                c = b.multiply(b).mod(p);
                t = t.multiply(c).mod(p);
                m = i;
            }
            return r;
        }

        /**
         * Works in stages: a primality test, a scan of divisors near sqrt(n), a check for even n,
         * building the base, and then the sieve loop until a factor is found or the job is
         * cancelled. It returns a list of the factors it found; the list holds a single entry when
         * n is probably prime.
         */
        @Override
        public ArrayList<BigInteger> doInBackground()
        {
            ArrayList<BigInteger> Factors = new ArrayList<BigInteger>();

            boolean done = false;
            if (num.isProbablePrime(100))
            {
                Factors.add(num);
                done = true;
                return Factors;  // done trivially
            }
            // Tests 1001 candidates downward from BigMath.sqrt(num)+1; this quickly splits numbers
            // whose two factors lie close together.
            BigInteger d = BigMath.sqrt(num).add(BigInteger.ONE);
            int iters = 0;
            int maxiter = 1000;
            boolean moveon = false;
            while (done == false && moveon == false)
            {
                if (num.mod(d).equals(BigInteger.ZERO))
                {
                    Factors.add(d);
                    Factors.add(num.divide(d));
                    done = true;
                    return Factors;
                }
                d = d.subtract(BigInteger.ONE);
                iters++;
                if (iters > maxiter)
                {
                    moveon = true;  // if solution not found quickly, move to next stage
                }
            }
            // Multiply the number being factored by the multiple such that k*num = 1 mod 8
            BigInteger kMult = new BigInteger("1");
            BigInteger eight = new BigInteger("8");
            BigInteger four = new BigInteger("4");
            BigInteger three = new BigInteger("3");
            BigInteger two = new BigInteger("2");
            BigInteger one = new BigInteger("1");
            BigInteger zero = new BigInteger("0");
            // An even number is split as 2 times num/2 before any further work.
            if (num.testBit(0) == false)
            {
                Factors.add(two);
                Factors.add(num.divide(two));
                return Factors;
            }
            // num is odd here, so the smallest odd k with k*num = 1 mod 8 is k = num mod 8 (each
            // odd residue is its own inverse mod 8); for example num = 3 mod 8 gives k=3, since 9
            // = 1 mod 8.
            while (kMult.multiply(num).mod(eight).equals(one) == false)
            {
                kMult = kMult.add(two);
            }
            BigInteger kN = kMult.multiply(num);
            done = false;
            ArrayList<BigInteger> PrimeBase = new ArrayList<BigInteger>();
            // Index 0 is the sign -1 and index 1 is 2; real primes follow from index 2, which is
            // why the per-prime arrays below are offset by 2.
            PrimeBase.add(new BigInteger("-1"));
            BigInteger p = new BigInteger("2");
            PrimeBase.add(p);
            // Each candidate prime is trial-divided into num, then added only if kN^((p-1)/2) = 1
            // mod p (Euler's criterion), since only such primes can divide a polynomial value; the
            // loop stops with maxB+1 entries.
            while (PrimeBase.size() <= maxB)
            {
                if (num.mod(p).equals(zero) == true)  // if a prime in the range up to maxB divides n - then its trivial
                {
                    Factors.add(p);
                    Factors.add(num.divide(p));
                    done = true;
                    return Factors;
                }
                p = p.nextProbablePrime();
                if (kN.modPow(p.subtract(one).divide(two), p).equals(one))
                {
                    PrimeBase.add(p);
                }
            }
            // Minus one drops the -1 entry, so this equals maxB.
            numPrimeBase = PrimeBase.size()-1;
            // One row per smooth relation: column 0 holds H and columns 1.. hold the exponent of
            // each base entry. The matrix starts with a single row, which the first relation
            // fills.
            ModMatrix NumAndExponents = new ModMatrix(1, PrimeBase.size()+1, kN);
            BigInteger SqrtkN = BigMath.sqrt(kN);
            BigInteger MaxP = PrimeBase.get(PrimeBase.size()-1);
          // Start D1 at sqrt(sqrt(kN/2)/M), but above the largest prime in the base
            BigInteger D1 = BigMath.sqrt(kN.divide(two));
            // D1 near (sqrt(kN/2)/M)^(1/2) makes A = D1^2 about sqrt(kN/2)/M, which keeps |Q(x)|
            // small over [-M, M]. Keeping D1 above the largest base prime makes 2A invertible mod
            // every base prime.
            BigInteger bM = new BigInteger(ArraySize + "");
            D1 = D1.divide(bM);
            D1 = BigMath.sqrt(D1);
            if (D1.compareTo(MaxP) < 0)
            {
                D1 = MaxP.nextProbablePrime();
            }
          // compute the sieving threshold - this may need some adjusting for overflow or finding enough relations
            double testval = BigMath.log2(bM).intValue() + ((BigMath.log2(kN).intValue()-1)/2) - 2*BigMath.log2(MaxP).intValue();
            // log2 of each base prime from index 2 on; the entry for 2 is not included, so 2 is
            // never sieved, though trial division still removes it.
            double prime_logs[] = new double[PrimeBase.size()-2];  // precompute logs of small primes
            for (int i = 0; i < PrimeBase.size()-2; i++)
            {
                p = PrimeBase.get(i+2);
                prime_logs[i] = Math.log(p.intValue())/Math.log(2.0);
            }
          // outer loop for computing new polynomials
            while ((done == false) && (isCancelled() == false))
            {
                curvenum++;
              // Next prime D1 congruent to 3 mod 4 with kN a quadratic residue mod D1
                D1 = D1.nextProbablePrime();
                // A prime D1 = 3 mod 4 lets a square root of kN mod D1 be kN^((D1+1)/4), which is
                // h1 below, and it needs kN to be a residue mod D1.
                while (D1.mod(four).equals(three) == false || kN.modPow(D1.subtract(one).divide(two), D1).equals(one) == false)
                {
                    D1 = D1.nextProbablePrime();
                }
              // A = D1^2
                BigInteger A = D1.multiply(D1);
              // h0 = (kN)^((D1-3)/4) mod D1
                BigInteger h0 = kN.modPow(D1.subtract(three).divide(four), D1);
              // h1 = kN*h0 mod D1
                BigInteger h1 = kN.multiply(h0).mod(D1);
              // h2 = (kN - h1^2)/D1
                BigInteger h2 = (kN.subtract(h1.multiply(h1))).divide(D1);
              //  h2' = h2 * (2*h1)^(-1) (mod D1)
                BigInteger inv2h1 = (h1.multiply(two)).modInverse(D1);
                // h1 + h2'*D1 is one Hensel lift of h1, so B^2 = kN mod A = D1^2.
                h2 = ((h2.multiply(inv2h1)).mod(D1));
              // B = h1 + h2'*D1 (mod A)
                BigInteger B = (h1.add(h2.multiply(D1))).mod(A);
                // (2D1)^-1 mod kN; its square is the inverse of 4A, which gives H below.
                BigInteger inv2D = (D1.multiply(two)).modInverse(kN);
                // Replacing an even B by A-B keeps B^2 = kN mod A and makes B odd (A is odd). Then
                // B^2 - kN = 0 mod 8, because kN = 1 mod 8, so 4A divides (2Ax+B)^2 - kN.
                if (B.mod(two).equals(zero))
                {
                    B = A.subtract(B);
                }
                BigDecimal bdA = new BigDecimal(A);
                BigDecimal bdB = new BigDecimal(B);
                BigDecimal bdkN = new BigDecimal(kN);
                // The digit count of kN is used as the decimal scale for the roots.
                int scale = (kN.toString()).length();
                BigDecimal sqrtbdkN = BigMath.sqrt(bdkN);
                BigDecimal bd2A = bdA.multiply(new BigDecimal("2"));
                // With C = (B^2-kN)/(4A), the real roots of Ax^2+Bx+C are (-B +/- sqrt(kN))/(2A);
                // they are sorted so that Qr1 < Qr2.
                BigDecimal Qr1 = (bdB.negate().add(sqrtbdkN)).divide(bd2A, scale, RoundingMode.HALF_UP);
                BigDecimal Qr2 = (bdB.negate().subtract(sqrtbdkN)).divide(bd2A, scale, RoundingMode.HALF_UP);
                if (Qr1.compareTo(Qr2) > 0)
                {
                    BigDecimal temp = Qr1;
                    Qr1 = Qr2;
                    Qr2 = temp;
                }
              // Compute the roots of the polynomial mod p for each prime in the base
                int[][] prime_sols = new int[PrimeBase.size()-2][3];
                // Roots mod p of Ax^2+Bx+C are (-B +/- sqrt(kN))*(2A)^-1; every x congruent to one
                // of them makes p divide Q(x).
                for (int j = 2; j < PrimeBase.size(); j++)
                {
                    int i = j-2;
                    p = PrimeBase.get(j);
                    prime_sols[i][0] = p.intValue();
                    BigInteger inv2Ap = (A.multiply(two)).modInverse(p);
                    BigInteger sqrtkNp = sqrtMod(kN, p);
                    BigInteger r1 = ((B.negate().add(sqrtkNp)).multiply(inv2Ap)).mod(p);
                    BigInteger r2 = ((B.negate().subtract(sqrtkNp)).multiply(inv2Ap)).mod(p);
                    prime_sols[i][1] = r1.intValue();  // first root for each prime
                    prime_sols[i][2] = r2.intValue();  // second root for each prime
                }
                // One pass sieves [0, M-1]; then lb becomes -M and a second pass sieves [-M, -1];
                // after that boundScale becomes 2 and the next polynomial is built.
                double sieveArr[] = new double[ArraySize];  // accumulated prime logs for each position
                long lb = 0;         // lower bound - long because the size of ArraySize may cause overflow when using int
                long ub = ArraySize-1;  // upper bound
                long boundScale = 1;  // controls how many times to search (normally just do [-M,M])
                while ((done == false) && (isCancelled() == false) && (boundScale == 1))
                {
                    numNumbers += ArraySize;
                    // The String[] array is spread into publish's varargs, so one status line is
                    // published.
                    publish(new String[]
                    {"Polynomials: " + curvenum + "   Trial Numbers: " + numNumbers + "   Small Prime Fac.: " + numSmallFacts
                            + "   Dep. Rel.: " + numDepRel});
                    // initialize sieve arrray
                    for (int i = 0; i < ArraySize; i++)
                    {
                        // Reset at each pass, because positions in the two ranges map to different
                        // x.
                        sieveArr[i] = 0.0;
                    }
                  // do the sieving for one range
                    for (int i = 0; i < prime_sols.length; i++)   // run over the primes in the array except for -1 and 2
                    {
                        long pr = prime_sols[i][0];
                        long r1 = prime_sols[i][1];
                        long r2 = prime_sols[i][2];
                        long k = 0;
                        double tempk = 0.0;
                        // Starts k one step below (lb-r)/pr, since the int cast truncates toward
                        // zero, so k*pr+r starts at or below lb. For example, lb=-1000, r1=3, pr=7
                        // gives k=-144 and -1005, which is skipped; -998 is then added at pos 2.
                        tempk = (((double) (lb-r1))/((double) pr)) - 1.0;
                        k = (int) tempk;
                        while ((k*pr + r1) <= ub)
                        {
                            if (((k*pr + r1) >= lb) && ((k*pr + r1) <= ub))
                            {
                                int pos = (int) ((k*pr + r1) - lb);
                                sieveArr[pos] += prime_logs[i];
                            }
                            k++;
                        }
                        tempk = (((double) (lb-r2))/((double) pr)) - 1.0;
                        k = (int) tempk;
                        while ((k*pr + r2) <= ub)
                        {
                            if (((k*pr + r2) >= lb) && ((k*pr + r2) <= ub))
                            {
                                int pos = (int) ((k*pr + r2) - lb);
                                sieveArr[pos] += prime_logs[i];
                            }
                            k++;
                        }
                    }
                    for (int pos = 0; pos < ArraySize; pos++)
                    {
                        // testval is log2 M plus half of log2 kN minus twice log2 of the largest
                        // prime, each taken as an integer part; for example, integer parts 9, 60
                        // and 10 give 9 + 29 - 20 = 18. Positions whose summed logs exceed it are
                        // checked by trial division.
                        if ((sieveArr[pos] > testval) && (done == false))
                        {
                            BigInteger x = new BigInteger(lb + "");
                            x = x.add(new BigInteger(pos + ""));
                            // H = (2Ax+B)*(2D1)^-1 mod kN, so H^2 = (2Ax+B)^2/(4A) = Q(x) mod kN,
                            // because (2Ax+B)^2 = 4A*Q(x) + kN.
                            BigInteger H = (((A.multiply(two)).multiply(x)).add(B)).multiply(inv2D).mod(kN);
                            BigInteger testnum = (H.multiply(H)).mod(kN);
                            BigDecimal bdx = new BigDecimal(x);
                            // Between the two real roots the polynomial value is negative, so its
                            // residue mod kN has kN subtracted to give that negative value.
                            if ((bdx.compareTo(Qr1) > 0) && (bdx.compareTo(Qr2) < 0))
                            {
                                testnum = testnum.subtract(kN);
                            }
                            // exponents[0] counts the sign and exponents[i] counts PrimeBase[i];
                            // trial division starts at index 1 (prime 2) and stays on a prime
                            // until it no longer divides.
                            int[] exponents = new int[PrimeBase.size()];
                            for (int k = 0; k < PrimeBase.size(); k++)
                            {
                                exponents[k] = 0;
                            }
                            int i = 1;
                            if (testnum.compareTo(BigInteger.ZERO) < 0)
                            {
                                exponents[0]++;
                                testnum = testnum.negate();
                            }
                            while (testnum.equals(BigInteger.ONE) == false && i < PrimeBase.size())
                            {
                                if (testnum.mod(PrimeBase.get(i)).equals(BigInteger.ZERO))
                                {
                                    testnum = testnum.divide(PrimeBase.get(i));
                                    exponents[i]++;
                                }
                                else
                                {
                                    i++;
                                }
                            }
                            // Only values that reduce to 1 become relations; any other value is
                            // dropped.
                            if (testnum.equals(BigInteger.ONE))
                            {
                                numSmallFacts++;
                                if (numSmallFacts > 1)
                                {
                                    // Skipped for the first relation because the matrix was
                                    // created with one empty row.
                                    NumAndExponents.resize(NumAndExponents.getRows()+1, NumAndExponents.getCols());
                                }
                                NumAndExponents.set(NumAndExponents.getRows()-1, 0, H);
                                for (int k = 1; k < NumAndExponents.getCols(); k++)
                                {
                                    NumAndExponents.set(NumAndExponents.getRows()-1, k, exponents[k-1]);
                                }
                            }
                        }
                    }
                    // More relations than base entries guarantees that the exponent columns are
                    // linearly dependent.
                    if (PrimeBase.size() < NumAndExponents.getRows())  // just do this when enough are found
                    {
                        // Transposes the relations: row j is base entry j, and column k is
                        // relation k.
                        Z2MatrixInt M = new Z2MatrixInt(PrimeBase.size(), NumAndExponents.getRows());
                        int[] exponents = new int[PrimeBase.size()];
                        for (int j = 0; j < M.getRows(); j++)
                        {
                            for (int k = 0; k < M.getCols(); k++)
                            {
                                M.set(j, k, NumAndExponents.get(k, j+1).intValue());
                            }
                        }
                        M = M.reduce();
                        for (int i = 0; i < M.getCols(); i++)
                        {
                            // Each column without a leading variable gives one dependency: that
                            // relation together with the pivot relation of every row where the
                            // column has a 1.
                            if (M.isLeadingVariableColumn(i) == false && done == false)
                            {
                              // Get exponents of each prime to construct rhs and lhs for each
                                numDepRel++;
                                BigInteger lhs = new BigInteger("1");
                                BigInteger rhs = new BigInteger("1");
                                for (int j = 0; j < PrimeBase.size(); j++)
                                {
                                    exponents[j] = 0;
                                }
                                for (int k = 0; k < M.getRows(); k++)
                                {
                                    if (M.get(k, i) == 1)
                                    {
                                        // piv is the first column holding a 1 in row k, which is
                                        // taken as the pivot relation of that row.
                                        int piv = 0;
                                        while (M.get(k, piv) != 1)
                                        {
                                            piv++;
                                        }
                                        lhs = (lhs.multiply(NumAndExponents.get(piv, 0))).mod(num);
                                        for (int j = 0; j < PrimeBase.size(); j++)
                                        {
                                            exponents[j] += NumAndExponents.get(piv, j+1).intValue();
                                        }
                                    }
                                }
                                // Relation i itself joins the set; lhs becomes the product of the
                                // H values mod num.
                                lhs = (lhs.multiply(NumAndExponents.get(i, 0))).mod(num);
                                for (int j = 0; j < PrimeBase.size(); j++)
                                {
                                    exponents[j] += NumAndExponents.get(i, j+1).intValue();
                                }
                                // divide all exponents by 2 - then create rhs
                                for (int j = 0; j < PrimeBase.size(); j++)
                                {
                                    // Each summed exponent is expected to be even, so lhs^2 and
                                    // rhs^2 agree mod kN and hence mod num, since kN is a multiple
                                    // of num.
                                    exponents[j] /= 2;
                                }
                                for (int j = 1; j < PrimeBase.size(); j++)
                                {
                                    rhs = rhs.multiply(PrimeBase.get(j).pow(exponents[j])).mod(num);
                                }
                                // The sign is handled apart from the loop above, which starts at
                                // index 1 and so skips the -1 entry.
                                if (exponents[0] % 2 == 1)
                                {
                                    rhs = rhs.negate();
                                }
                                // A gcd strictly between 1 and num is a proper factor; a result of
                                // 1 or num means this dependency gave nothing and the next one is
                                // tried.
                                BigInteger G = num.gcd(lhs.subtract(rhs));
                                if ((G.equals(BigInteger.ONE) == false) && (G.equals(num) == false))
                                {
                                    done = true;
                                    Factors.add(G);
                                    Factors.add(num.divide(G));
                                }
                            }
                        }
                        // When no dependency split num, only the relations in leading-variable
                        // columns are kept. The relations dropped have already had their
                        // dependencies tried, and the rows kept let new relations form new
                        // dependencies.
                        if (done == false)
                        {
                            int indcount = 0;
                            for (int col = 0; col < M.getCols(); col++)
                            {
                                if (M.isLeadingVariableColumn(col) == true)
                                {
                                    indcount++;
                                }
                            }
                            ModMatrix newNumAndExponents = new ModMatrix(indcount, PrimeBase.size()+1, num);
                            int newrow = 0;
                            for (int col = 0; col < M.getCols(); col++)
                            {
                                if (M.isLeadingVariableColumn(col))
                                {
                                    for (int c = 0; c < newNumAndExponents.getCols(); c++)
                                    {
                                        newNumAndExponents.set(newrow, c, NumAndExponents.get(col, c));
                                    }
                                    newrow++;
                                }
                            }
                            NumAndExponents =  newNumAndExponents;
                        }
                    }
                    // After the negative range has been done, the loop ends and a new polynomial
                    // is built.
                    if (lb < 0)
                    {
                        boundScale++;
                    }
                    else
                    {
                        lb = -ArraySize;
                        ub = lb + ArraySize - 1;
                    }
                    if (isCancelled())
                    {
                        // A cancelled job returns null; done() then takes the
                        // CancellationException branch.
                        return null;
                    }
                }
            }
            return Factors;
        }

        /**
         * Runs on the event thread; only the latest chunk is shown, along with whole seconds since
         * startTime.
         */
        @Override
        protected void process(List<String> chunks)
        {
            if (isCancelled()) return;
            if (chunks.size() == 0) return;
            String info =  chunks.get(chunks.size()-1);
            if (info != null)
            {
                status.setLeft(info);
            }
            long nowTime = System.currentTimeMillis();
            status.setRight(((int) ((nowTime - startTime)/1000.0)) + " s");
        }

        /**
         * Runs on the event thread after doInBackground ends. get() returns the list, or throws if
         * the job was cancelled or failed, and each case writes its own report.
         */
        @Override
        protected void done()
        {
            endTime = System.currentTimeMillis();
            String outstr = "";
            try
            {
               ArrayList<BigInteger> Factors = get();       // retrieve the results after completion of doInBackground() method
               // An empty list means the sieve loop ended without a factor.
               if (Factors.size() > 0)
               {
                   String multstr = "";
                   for (int i = 0; i < Factors.size(); i++)
                   {
                       multstr = multstr + Factors.get(i).toString();
                       if (i < Factors.size()-1)
                       {
                          multstr = multstr + " * ";
                       }
                   }
                   multstr = multstr + "\n\n";
                   // Counts repeated factors by a linear search, keeping first-seen order, for
                   // example [3,3,5] gives [[3,2],[5,1]].
                   ArrayList<BigInteger> SingleFactors = new ArrayList<BigInteger>();
                   ArrayList<BigInteger> Mult = new ArrayList<BigInteger>();
                   for (int i = 0; i < Factors.size(); i++)
                   {
                       BigInteger fact = Factors.get(i);
                       if (SingleFactors.size() == 0)
                       {
                           SingleFactors.add(fact);
                           Mult.add(BigInteger.ONE);
                       }
                       else
                       {
                           int pos = -1;
                           for (int j = 0; j < SingleFactors.size(); j++)
                           {
                               if (fact.equals(SingleFactors.get(j)))
                               {
                                   pos = j;
                               }
                           }
                           if (pos > -1)
                           {
                               BigInteger mlt = Mult.get(pos);
                               mlt = mlt.add(BigInteger.ONE);
                               Mult.set(pos, mlt);
                           }
                           else
                           {
                               SingleFactors.add(fact);
                               Mult.add(BigInteger.ONE);
                           }
                       }
                   }
                   String maxlist = "[";
                   for (int i = 0; i < SingleFactors.size(); i++)
                   {
                       BigInteger fact = SingleFactors.get(i);
                       BigInteger mlt = Mult.get(i);
                       maxlist = maxlist + "[" + SingleFactors.get(i).toString() + "," + mlt.toString() + "]";
                       if (i < SingleFactors.size()-1)
                       {
                           maxlist = maxlist + ", ";
                       }
                   }
                   maxlist = maxlist + "] \n\n";
                   String mathlist = "{";
                   for (int i = 0; i < SingleFactors.size(); i++)
                   {
                       BigInteger fact = SingleFactors.get(i);
                       BigInteger mlt = Mult.get(i);
                       mathlist = mathlist + "{" + SingleFactors.get(i).toString() + "," + mlt.toString() + "}";
                       if (i < SingleFactors.size()-1)
                       {
                           mathlist = mathlist + ", ";
                       }
                   }
                   mathlist = mathlist + "} \n\n";
                   // Statistics are printed only when num was split; a single entry is the
                   // probable-prime result.
                   if (Factors.size() > 1)
                   {
                       outstr = outstr + "Number of Primes in Base = " + numPrimeBase + "\n";
                       outstr = outstr + "Number of Polynomials = " + curvenum + "\n";
                       outstr = outstr + "Number of Trial Numbers = " + numNumbers + "\n";
                       outstr = outstr + "Number of Small Prime Factorizations = " + numSmallFacts + "\n";
                       outstr = outstr + "Number of Dependency Relations = " + numDepRel + "\n";
                       outstr = outstr + "\n";
                   }
                   outstr = outstr + multstr;
                   outstr = outstr + maxlist;
                   outstr = outstr + mathlist;
               }
               else
               {
                   outstr = outstr + "Method Failed \n\n";
               }
               outstr = outstr + "Time: " + ((double) (endTime-startTime))/1000 + " sec." + "\n";
               op.setText(outstr);
            }
            catch (CancellationException ce)
            {
                outstr = "Calculation Aborted by the User\n";
                outstr = outstr + "Number of Primes in Base = " + numPrimeBase + "\n";
                outstr = outstr + "Number of Polynomials = " + curvenum + "\n";
                outstr = outstr + "Number of Trial Numbers = " + numNumbers + "\n";
                outstr = outstr + "Number of Small Prime Factorizations = " + numSmallFacts + "\n";
                outstr = outstr + "Number of Dependency Relations = " + numDepRel + "\n";
                outstr = outstr + "Time: " + ((double) (endTime-startTime))/1000 + " sec." + "\n";
                op.setText(outstr);
            }
            catch (Exception e)
            {
                outstr = "Calculation Error\n";
                outstr = outstr + "Number of Primes in Base = " + numPrimeBase + "\n";
                outstr = outstr + "Number of Polynomials = " + curvenum + "\n";
                outstr = outstr + "Number of Trial Numbers = " + numNumbers + "\n";
                outstr = outstr + "Number of Small Prime Factorizations = " + numSmallFacts + "\n";
                outstr = outstr + "Number of Dependency Relations = " + numDepRel + "\n";
                outstr = outstr + "Time: " + ((double) (endTime-startTime))/1000 + " sec." + "\n";
                op.setText(outstr);
            }
            // Always reached, so the inputs are re-enabled and the button reads Factor again in
            // every outcome.
            enableWindow();
            computeThreadRNpX = null;
            factor.setText("Factor");
            status.clear();
        }
    }

    /**
     * Public handle to the class loader of this class.
     */
    public ClassLoader cl = this.getClass().getClassLoader();

    private JPanel InputPanel ;
    private JTextField InputNumber;
    private JLabel NLabel;
    private JLabel BLabelRNpX;
    private JLabel SizeLabelRNpX;

	private CryptOutputPanel OutputPanel;

	/**
	 * The running worker, or null; it is set by onFactor and cleared in done().
	 */
	private FactorMPQuadraticSieve computeThreadRNpX = null;

	private JButton factor;

	private JPanel OptionsPanel;

	private long startTime;
	private long endTime;

	private JSpinner maxBRNpX;
	private JSpinner ArraySizeRNpX;

	private StatusBar status;

	/**
	 * Stores the parent before WindowSetup, which reads parent.InputOuputFont.
	 */
	public MultiplePolynomialQuadraticSieve(CryptTools p)
	{
		parent = p;
		WindowSetup();
	}

	public void WindowSetup()
	{
    	QuickHelpPage = "MultiplePolynomialQuadraticSieveFactoringQH.html";
    	// Closing does nothing by default; internalFrameClosed aborts a running job.
    	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(true);
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        addInternalFrameListener(this);
        setFrameIcon(null);
        setTitle("Multiple Polynomial Quadratic Sieve Factoring");

        OutputPanel = new CryptOutputPanel ();

        InputPanel = new JPanel();
        InputNumber = new JTextField();
        InputNumber.setFont(parent.InputOuputFont);
        InputPanel.setBorder(BorderFactory.createTitledBorder(" Input "));

        OutputPanel.setTextFont(parent.InputOuputFont);

        factor = new JButton("Factor");
        // The button's label marks the state: "Factor" starts a job and switches it to "Abort";
        // "Abort" cancels the job and switches back.
        factor.addActionListener (new ActionListener()
          {
             @Override
             public void actionPerformed(ActionEvent evt)
             {
                if (factor.getText().equalsIgnoreCase("Factor"))
                {
                   factor.setText("Abort");
                   onFactor();
                }
                else
                {
                   factor.setText("Factor");
                   onAbort();
                }
             }
          });
        NLabel = new JLabel (" n = ");
        InputPanel.setLayout(new BoxLayout(InputPanel, BoxLayout.X_AXIS));
        InputPanel.add(NLabel);
        InputPanel.add(InputNumber);
        InputPanel.add(factor);
        InputPanel.add(Box.createHorizontalGlue());
      // set up spinner for the prime base size
        maxBRNpX = new JSpinner (new SpinnerNumberModel(100, 2, Integer.MAX_VALUE, 1));
        Dimension tempdim = maxBRNpX.getPreferredSize();
        maxBRNpX.setPreferredSize(new Dimension(100, tempdim.height));
        maxBRNpX.setMinimumSize(new Dimension(100, tempdim.height));
        maxBRNpX.setMaximumSize(new Dimension(100, tempdim.height));
        BLabelRNpX = new JLabel ("Prime Base Size = ");
      // set up spinner for size of the sieve array
        ArraySizeRNpX = new JSpinner (new SpinnerNumberModel(1000, 100, 1000000000, 1));
        tempdim = ArraySizeRNpX.getPreferredSize();
        ArraySizeRNpX.setPreferredSize(new Dimension(100, tempdim.height));
        ArraySizeRNpX.setMinimumSize(new Dimension(100, tempdim.height));
        ArraySizeRNpX.setMaximumSize(new Dimension(100, tempdim.height));
        SizeLabelRNpX = new JLabel ("    M = ");
      // JPanel for the two values
        JPanel ParametersPanelRNpX = new JPanel();
        ParametersPanelRNpX.setLayout(new BoxLayout(ParametersPanelRNpX, BoxLayout.X_AXIS));
        ParametersPanelRNpX.add(BLabelRNpX);
        ParametersPanelRNpX.add(maxBRNpX);
        ParametersPanelRNpX.add(SizeLabelRNpX);
        ParametersPanelRNpX.add(ArraySizeRNpX);
        ParametersPanelRNpX.add(Box.createHorizontalGlue());
        OptionsPanel = new JPanel();
        OptionsPanel.setBorder(BorderFactory.createTitledBorder(" Options "));
        OptionsPanel.setLayout(new BoxLayout(OptionsPanel, BoxLayout.Y_AXIS));
        OptionsPanel.add(ParametersPanelRNpX);
        JPanel ExtractOptionsPanel = new JPanel();
        ExtractOptionsPanel.setLayout(new BoxLayout(ExtractOptionsPanel, BoxLayout.Y_AXIS));
        ExtractOptionsPanel.add(InputPanel);
        ExtractOptionsPanel.add(OptionsPanel);
        status = new StatusBar ();
        getContentPane().setLayout(new BorderLayout ());
        getContentPane().add(ExtractOptionsPanel, "North");
        getContentPane().add(OutputPanel, "Center");
        getContentPane().add(status, "South");
        try
        {
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        }
        catch (HeadlessException hex)
        {
            clipboard = null;
        }
	}

    @Override
	public void processMajorException(Throwable e)
	{
		parent.processMajorException(e);
	}

	/**
	 * cancel(true) interrupts the worker; the loops also poll isCancelled() and end, and done()
	 * reports the abort.
	 */
	public void onAbort()
	{
		if (computeThreadRNpX != null)
	    {
			computeThreadRNpX.cancel(true);
	    }
		factor.setText("Factor");
		status.clear();
	}

    @Override
	public void internalFrameClosed(InternalFrameEvent e)
	{
		super.internalFrameClosed (e);
		onAbort();
	}

	/**
	 * A parse error, such as a non-numeric input, shows "Calculation Error" and restores the
	 * button label; no job is started.
	 */
	public void onFactor()
	{
		try
		{
			BigInteger n = new BigInteger(InputNumber.getText().trim ());
			int BRNpX = (Integer) maxBRNpX.getValue();
			int ArrayRNpX = (Integer) ArraySizeRNpX.getValue();
			// Recorded before execute(), so process and done measure from here.
			startTime = System.currentTimeMillis();
			computeThreadRNpX = new FactorMPQuadraticSieve(n, BRNpX, ArrayRNpX, OutputPanel);
			computeThreadRNpX.execute();
			disableWindow();
			OutputPanel.setText("Working...");
		}
		catch (Exception e)
		{
		    OutputPanel.setText("Calculation Error");
		    factor.setText("Factor");
		}
	}

	/**
	 * The factor button is left out, so it stays clickable as "Abort" while a job runs.
	 */
	public void windowEnabled(boolean b)
	{
		InputPanel.setEnabled(b);
		NLabel.setEnabled(b);
		SizeLabelRNpX.setEnabled(b);
		ArraySizeRNpX.setEnabled(b);
		InputNumber.setEnabled(b);
		OutputPanel.panelEnabled(b);
		OptionsPanel.setEnabled(b);
		maxBRNpX.setEnabled(b);
		BLabelRNpX.setEnabled(b);
	}

	public void enableWindow()
	{
		windowEnabled(true);
	}

	public void disableWindow()
	{
		windowEnabled(false);
	}

}
