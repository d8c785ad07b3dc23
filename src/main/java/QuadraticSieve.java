/*
 * Factors an integer typed into a Swing internal frame with one of two quadratic-sieve workers,
 * chosen by a radio button. onFactor reads the text field and spinners, records startTime, starts
 * the chosen SwingWorker and disables the inputs. doInBackground publishes progress text that
 * process shows in the status bar, and done writes the factors and counters to the output panel
 * and re-enables the window. Both workers test for a probable prime and try divisors just below
 * the square root. They then gather values whose squares factor completely over a prime base and
 * combine them through a row-reduced exponent matrix until a gcd splits n in two. The Factor
 * button doubles as Abort, and onAbort cancels whichever worker is referenced.
 */
import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameEvent;

/**
 * Window that factors an integer with the quadratic sieve algorithm.
 * The algorithm runs in a separate thread, an extended SwingWorker,
 * which reports its progress to the status bar and writes the result
 * to the output panel.
 */

public class QuadraticSieve extends CryptToolsSubs {

   /**
    * System clipboard, set once in WindowSetup; it stays null when the toolkit reports a headless
    * environment.
    */
   private Clipboard clipboard;

   /**
    * Quadratic Sieve Factorization is implemented here as
    * an extended swing worker. Three methods of SwingWorker
    * are overridden: doInBackground(), process(), and done().
    */

   class FactorQuadraticSieve extends SwingWorker<ArrayList<BigInteger>, String> {
      /**
       * Worker for the "[sqrt(iN)] + j" mode: num is the number to factor, maxB the number of
       * primes in the base, and maxA the largest adder before the multiplier grows.
       */
      BigInteger num;
      int maxB;
      int maxA;
      /**
       * Panel that done writes the report into; the background thread never touches it.
       */
      CryptOutputPanel op;
      /**
       * Counters updated in doInBackground and printed by done, including when the run is
       * cancelled or throws.
       */
      long numNumbers   = 0;
      long numSmallFacts= 0;
      long numPrimeBase = 0;
      long numDepRel    = 0;

      /**
       * Stores the parameters as given; no range checks are made here, so the limits come from the
       * spinner models (B and A at least 2).
       */
      public FactorQuadraticSieve(BigInteger n, int B, int A, CryptOutputPanel o) {
         maxB = B;
         maxA = A;
         num = n;
         op = o;
      }

      /**
       * Returns [n] when n is a probable prime, otherwise two numbers whose product is n, or null
       * if cancelled. After trial division it tests x = SqrtIN + addNum for addNum from 1 to maxA,
       * with SqrtIN = sqrt(multNum * n), and raises multNum each time the adder wraps. Each x
       * whose x^2 mod n factors fully over the base becomes a row of NumAndExponents, and each new
       * row is checked for dependence on the rows kept so far.
       */
      @Override
      public ArrayList<BigInteger> doInBackground() {
   		 ArrayList<BigInteger> Factors=new ArrayList<BigInteger>();
   		 boolean done=false;
   		 // With certainty 100 a composite passes with probability at most 2^-100; a prime n is
   		 // reported alone as its single factor.
   		 if (num.isProbablePrime(100)){
   			 Factors.add(num);
   			 done=true;
   			 return Factors;
   		 }

         // Start with d = sqrt(num)+1 and count down ...
   		 BigInteger d = BigMath.sqrt(num).add(BigInteger.ONE);
   		 int iters=0;
   		 // The loop tests d while iters runs from 0 to 1000, so 1001 candidates from
   		 // BigMath.sqrt(num)+1 downward are tried. This catches n whose two factors lie close
   		 // together: for n = 49 with a root of 7, d = 8 fails and d = 7 gives 7 * 7.
   		 int maxiter=1000;
   		 boolean moveon=false;
   		 while ((!done)&&(!moveon)){
  			if (num.mod(d).equals(BigInteger.ZERO)){
  				Factors.add(d);
  				Factors.add(num.divide(d));
  				done=true;
  			    return Factors;
  			}
  			else
  			{
  			  d=d.subtract(BigInteger.ONE);
  			  iters++;
  			  if (iters>maxiter) moveon=true;
  			}
   		 }
   		 // Construct a prime base PrimeBase: 2, 3, 5 ... with maxB primes
   		 ArrayList<BigInteger> PrimeBase=new ArrayList<BigInteger>();
   		 // Base of the first maxB primes in order, for example 2, 3, 5, 7 when maxB = 4. Every
   		 // prime is kept, whether or not n is a square modulo it.
   		 BigInteger p=new BigInteger("2");
   		 PrimeBase.add(p); // Make 2 a Member
   		 while (PrimeBase.size()<maxB)
   		 {
   			 p=p.nextProbablePrime();
   			 PrimeBase.add(p);
   		 }

   		 // Initialize a ModMatrix
   		 numPrimeBase=PrimeBase.size();
   		 // Column 0 holds the trial value x mod n, and column k holds the exponent of
   		 // PrimeBase[k-1] in x^2 mod n. The last row is always the slot that the next relation is
   		 // written into.
   		 ModMatrix NumAndExponents=new ModMatrix(1,PrimeBase.size()+1,num);

   		 done=false;
   		 // multNum (starting at 1) and addNum (1 to maxA) define x = sqrt(multNum * n) + addNum.
   		 // With maxA = 1000, once addNum passes 1000 the adder resets to 1 and the base becomes
   		 // sqrt(2n).
   		 BigInteger multNum=new BigInteger("1");
   		 BigInteger addNum=new BigInteger("1");
   		 BigInteger UpperAdder=new BigInteger(maxA+"");
   		 BigInteger SqrtIN=BigMath.sqrt(num);
   		 // One trial per pass; the loop ends only on a nontrivial gcd or on cancellation. A status
   		 // string is published for every trial, and process keeps just the latest.
   		 while (!done && !isCancelled()){
   			 numNumbers++;
             String statstr="";
             statstr="Trial Numbers: "+numNumbers+"   Small Prime Fac.: "+numSmallFacts+"   Dep. Rel.: "+numDepRel;
             publish(statstr);
   			 BigInteger testnum=SqrtIN.add(addNum);
   			 // testnumsave keeps x mod n for the left side of the congruence, while testnum
   			 // becomes x^2 mod n, the value that must factor over the base.
   			 BigInteger testnumsave=testnum.mod(num);
   			 testnum=testnum.multiply(testnum).mod(num);
   			 int exponents[]=new int[PrimeBase.size()];
   	         for (int k=0;k<PrimeBase.size();k++){
   	        	 exponents[k]=0;
   	         }
   	         // Divides out each base prime as often as it divides before moving to the next,
   	         // stopping early once the quotient reaches 1. For 360 over 2, 3, 5, 7 the exponents
   	         // become 3, 2, 1, 0 and testnum ends at 1.
   	         int i=0;
   	         while ((!testnum.equals(BigInteger.ONE))&&(i<PrimeBase.size())){
   	        	 if (testnum.mod(PrimeBase.get(i)).equals(BigInteger.ZERO)){
   	        		testnum=testnum.divide(PrimeBase.get(i));
   	        		exponents[i]++;
   	        	 }
   	        	 else i++;
   	         }
   	         // A leftover above 1 means a prime outside the base divides the value, so the trial
   	         // is dropped and the adder advances.
   	         if (!testnum.equals(BigInteger.ONE)){
   	        	 addNum=addNum.add(BigInteger.ONE);
   	        	 if (addNum.compareTo(UpperAdder)>0){
   	        		 addNum=BigInteger.ONE;
   	        		 multNum=multNum.add(BigInteger.ONE);
   	        		 SqrtIN=BigMath.sqrt(multNum.multiply(num));
   	        	 }
   	         }
   	         else { // Found a complete small prime factorization
   	        	 numSmallFacts++;
   	        	 // The new relation goes into the last row, overwriting any relation left there by
   	        	 // an earlier dependent step whose gcd was trivial.
   	        	 NumAndExponents.set(NumAndExponents.getRows()-1,0,testnumsave);
   	        	 for (int k=1;k<NumAndExponents.getCols();k++)
   	        		 NumAndExponents.set(NumAndExponents.getRows()-1,k,exponents[k-1]);
   	        	 // A single relation cannot be dependent, so the matrix only grows to two rows.
   	        	 // This continue, like the one below, bypasses the adder update, so the next pass
   	        	 // tests the same x again.
   	        	 if (NumAndExponents.getRows()==1){
   	        		 NumAndExponents.resize(2,NumAndExponents.getCols());
   	        		 continue;
   	        	 }
   	        	 // Now Each Column is a Number and Each Row refers to a Prime
   	        	 Z2MatrixInt M=new Z2MatrixInt(PrimeBase.size(),NumAndExponents.getRows());
   	        	 // Transposed copy: row j stands for base prime j and column k for relation k,
   	        	 // filled from exponent columns 1 onward.
   	        	 for (int j=0;j<M.getRows();j++)
   	        		 for (int k=0;k<M.getCols();k++)
   	        			 M.set(j,k,NumAndExponents.get(k,j+1).intValue());
   	        	 M=M.reduce();
   	        	 // A leading last column means the newest relation is independent of all earlier
   	        	 // ones, so it is kept and an empty row is added. Every kept relation entered this
   	        	 // way, so columns 0 up to the next-to-last are all leading, in order.
   	        	 if (M.isLeadingVariableColumn(M.getCols()-1)){
   	        		 // Calculate another small prime factorization
   	        		 NumAndExponents.resize(NumAndExponents.getRows()+1,NumAndExponents.getCols());
   	        		 continue;
   	        	 }
   	        	 // Found a non-redundant congruence
   	        	 numDepRel++;
   	        	 BigInteger lhs=new BigInteger("1");
   	        	 BigInteger rhs=new BigInteger("1");
   	        	 for (int j=0;j<PrimeBase.size();j++)
   	        		 exponents[j]=0;
   	        	 // Because the leading columns are 0, 1, ... in order, reduced row k belongs to
   	        	 // relation k. A 1 in the last column of row k puts relation k into the product;
   	        	 // the newest relation itself is multiplied in after this loop.
   	        	 for (int k=0;k<M.getRows();k++)
   	        	 {
   	        		 if (M.get(k,M.getCols()-1)==1)
   	        		 {
   	        			 lhs=lhs.multiply(NumAndExponents.get(k,0)).mod(num);
   	        			 for (int j=0;j<PrimeBase.size();j++)
   	        				 exponents[j]+=NumAndExponents.get(k,j+1).intValue();
       	        	 }
   	        	 }
   	        	 lhs=lhs.multiply(NumAndExponents.get(NumAndExponents.getRows()-1,0)).mod(num);
   	        	 for (int j=0;j<PrimeBase.size();j++)
   	        		exponents[j]+=NumAndExponents.get(NumAndExponents.getRows()-1,j+1).intValue();
   	        	 // For a true dependency every summed exponent is even, so halving gives the
   	        	 // square root of the right side. For example, 2^3·3 times 2·3 gives 2^4·3^2,
   	        	 // halved to 2^2·3.
   	        	 for (int j=0;j<PrimeBase.size();j++)
        			exponents[j]/=2;
   	        	 for (int j=0;j<PrimeBase.size();j++)
   	        	 {
   	        		 rhs=rhs.multiply(PrimeBase.get(j).pow(exponents[j])).mod(num);
   	        	 }
   	        	 // Finally, lhs = rhs, modulo num. However, gcd(lhs-rhs,num) may be 1. If not -
   	        	 // a result has been obtained:
   	        	 BigInteger G=num.gcd(lhs.subtract(rhs));
   	        	 // lhs^2 and rhs^2 agree modulo n, so n divides (lhs - rhs)(lhs + rhs), and the
   	        	 // gcd can be a proper factor. BigInteger.gcd works on absolute values, and equal
   	        	 // sides give gcd(n, 0) = n. Example: for n = 91 and lhs - rhs = 14, G = 7 and the
   	        	 // factors are 7 and 13.
   	        	 if ((!G.equals(BigInteger.ONE))&&(!G.equals(num))){
   	        		 done=true;
   	        		 Factors.add(G);
   	        		 Factors.add(num.divide(G));
   	        	 }
   	        	 else {
   	        		 // The failed relation stays in the last row and is overwritten by the next
   	        		 // factored value, so only independent relations accumulate.
   	        		 addNum=addNum.add(BigInteger.ONE);
   	        		 if (addNum.compareTo(UpperAdder)>0){
   	        			 addNum=BigInteger.ONE;
   	        			 multNum=multNum.add(BigInteger.ONE);
   	        			 SqrtIN=BigMath.sqrt(multNum.multiply(num));
   	        		 }
   	        	 }
   	         }
   		 }
         // After cancel, get in done raises CancellationException, so this null is never
         // formatted.
         if (isCancelled()) {
            return null;
         }
         return Factors;
      }

      /**
       * Runs on the event dispatch thread with the strings batched since the last call. Only the
       * newest string is shown; the right side shows whole seconds since startTime, so 2500 ms
       * shows "2 s".
       */
      @Override
      protected void process(List<String> chunks) {
         if (isCancelled()) {
            return;
         }
         if (chunks.size() == 0){
            return;
         }
         String info = chunks.get(chunks.size() - 1);
         if (info != null){
            status.setLeft(info);
         }
         long nowTime = System.currentTimeMillis();
         String statstr = (int)((nowTime - startTime) / 1000.0) + " s";
         status.setRight(statstr);
      }

      /**
       * Runs on the event dispatch thread when the worker ends or is cancelled. It lists the
       * factors joined by " * ", then the distinct factors with their counts in [[f,m], ...] and
       * {{f,m}, ...} forms, so [7, 7] becomes "7 * 7", "[[7,2]]" and "{{7,2}}". The statistics
       * block appears only when more than one factor was found. Every path ends by re-enabling the
       * inputs, reapplying the mode selection and dropping the worker reference.
       */
      @SuppressWarnings("unchecked")
    @Override
      protected void done() {
         endTime = System.currentTimeMillis();
         String outstr="";
         try {
            // get returns the result of doInBackground and throws CancellationException after
            // cancel. Any exception thrown in doInBackground arrives wrapped in an
            // ExecutionException and is caught below.
            ArrayList<BigInteger> Factors = get();
            if (Factors.size()>0){
               String multstr="";
               for (int i=0;i<Factors.size();i++){
               multstr+=Factors.get(i).toString();
               if (i<(Factors.size()-1)) multstr+=" * ";
               }
               multstr+="\n\n";
               ArrayList<BigInteger> SingleFactors=new ArrayList<BigInteger>();
               ArrayList<BigInteger> Mult=new ArrayList<BigInteger>();
               // Counts repeats by linear search, keeping first-seen order in SingleFactors and
               // each count at the same index of Mult.
               for (int i=0;i<Factors.size();i++) {
                  BigInteger fact=Factors.get(i);
                  if (SingleFactors.size()!=0)
                  {
                     int pos=-1;
                     for (int j=0;j<SingleFactors.size();j++){
                        if (fact.equals(SingleFactors.get(j))) pos=j;
                     }
                     if (pos>-1){
                        BigInteger mlt=Mult.get(pos);
                        mlt=mlt.add(BigInteger.ONE);
                        Mult.set(pos,mlt);
                     } else {
                        SingleFactors.add(fact);
                        Mult.add(BigInteger.ONE);
                     }
                  }
                  else {
                     SingleFactors.add(fact);
                     Mult.add(BigInteger.ONE);
                  }
               }
               String maxlist="[";
               for (int i=0;i<SingleFactors.size();i++){
                  BigInteger fact=SingleFactors.get(i);
                  BigInteger mlt=Mult.get(i);
                  maxlist+="["+SingleFactors.get(i).toString()+","+mlt.toString()+"]";
                  if (i<(SingleFactors.size()-1)) maxlist+=", ";
               }
               maxlist+="] \n\n";
               String mathlist="{";
               for (int i=0;i<SingleFactors.size();i++){
                  BigInteger fact=SingleFactors.get(i);
                  BigInteger mlt=Mult.get(i);
                  mathlist+="{"+SingleFactors.get(i).toString()+","+mlt.toString()+"}";
                  if (i<(SingleFactors.size()-1)) mathlist+=", ";
               }
               mathlist+="} \n\n";
               // A single factor means n was a probable prime and the counters are still zero, so
               // they are left out.
               if (Factors.size()>1){
            	   outstr+="Number of Primes in Base = "+numPrimeBase+"\n";
                   outstr+="Number of Trial Numbers = "+numNumbers+"\n";
                   outstr+="Number of Small Prime Factorizations = "+numSmallFacts+"\n";
                   outstr+="Number of Dependency Relations = "+numDepRel+"\n";
                   outstr+="\n";
               }
               outstr+=multstr;
               outstr+=maxlist;
               outstr+=mathlist;
            }
            else outstr+="Method Failed \n\n";
            outstr+="Time: " +((endTime - startTime) / 1000.0) +" sec.\n";
            op.setText(outstr);
         } catch (CancellationException ce) {
         	outstr="Calculation Aborted by the User\n";
         	outstr+="Number of Primes in Base = "+numPrimeBase+"\n";
            outstr+="Number of Trial Numbers = "+numNumbers+"\n";
            outstr+="Number of Small Prime Factorizations = "+numSmallFacts+"\n";
            outstr+="Number of Dependency Relations = "+numDepRel+"\n";
            outstr+="Time: " +((endTime - startTime) / 1000.0) +" sec.\n";
            op.setText(outstr);
         } catch (Exception e) {
            // Any other failure, such as an exception wrapped from doInBackground, is reported
            // with the same counters.
            outstr="Calculation Error\n";
            outstr+="Number of Primes in Base = "+numPrimeBase+"\n";
            outstr+="Number of Trial Numbers = "+numNumbers+"\n";
            outstr+="Number of Small Prime Factorizations = "+numSmallFacts+"\n";
            outstr+="Number of Dependency Relations = "+numDepRel+"\n";
            outstr+="Time: " +((endTime - startTime) / 1000.0) +" sec.\n";
            op.setText(outstr);
         }
         // updateControls must follow enableWindow, which turns every option on, so that the
         // spinners of the unselected mode are switched back off.
         enableWindow();
         updateControls();
         // Marks that no worker of this kind is running, so a later onAbort skips it.
         computeThread = null;
         factor.setText("Factor");
         status.clear();
      }
   }

   /**
    * Worker for the "[sqrt(N)] + j" mode. The base holds -1 and maxB primes modulo which n is a
    * square, and ArraySize is the sieve block length M. factortestratio is the fraction of the
    * expected log size that a position must exceed before it is trial-divided.
    */
   class FactorQuadraticSieveRNpX extends SwingWorker<ArrayList<BigInteger>, String> {
      BigInteger num;
      int maxB;
      int ArraySize;
      CryptOutputPanel op;
      long numNumbers   = 0;
      long numSmallFacts= 0;
      long numPrimeBase = 0;
      long numDepRel    = 0;
      double factortestratio;

      /**
       * sr arrives as the Sieve Test percentage divided by 100, and a negative B is made positive.
       */
      public FactorQuadraticSieveRNpX(BigInteger n, int B, int as, double sr, CryptOutputPanel o) {
         maxB = B;
         num = n;
         op = o;
         factortestratio=sr;
         ArraySize=as;
         if (maxB<0) maxB=-maxB;
      }

      /**
       * Returns [n] for a probable prime, otherwise two numbers whose product is n, or null if
       * cancelled. Blocks of M offsets x around SqrtIN are sieved by adding log2 p wherever p
       * divides (SqrtIN + x)^2 - n. High-scoring positions are trial-divided and fully factored
       * values become rows of NumAndExponents. After each block with more rows than base entries,
       * the matrix is reduced and every dependency is tried.
       */
      @SuppressWarnings("unchecked")
    @Override
      public ArrayList<BigInteger> doInBackground() {
         ArrayList<BigInteger> Factors=new ArrayList<BigInteger>();
         boolean done=false;

         if (num.isProbablePrime(100)){
            Factors.add(num);
            done=true;
            return Factors;
         }
         // At First - Trial Division by the 1000 numbers just below sqrt(num):
         // Start with d = sqrt(num)+1 and count down ...
         BigInteger d = BigMath.sqrt(num).add(BigInteger.ONE);
         int iters=0;
         int maxiter=1000;
         boolean moveon=false;
         // Same trial division as the other worker: 1001 divisors from BigMath.sqrt(num)+1
         // downward.
         while ((!done)&&(!moveon)){
            if (num.mod(d).equals(BigInteger.ZERO)){
            	Factors.add(d);
            	Factors.add(num.divide(d));
            	done=true;
               return Factors;
            }
            else
            {
               d=d.subtract(BigInteger.ONE);
               iters++;
               if (iters>maxiter) moveon=true;
            }
         }
         ArrayList<BigInteger> PrimeBase=new ArrayList<BigInteger>();
         // With -1 at index 0, the negative values (SqrtIN + x)^2 - n that arise for x below zero
         // can be factored, their sign kept as one more exponent.
         PrimeBase.add(new BigInteger("-1"));

         // Constuct a prime base: All primes p where n is a quadratic
         // residue modulo p, that is: n^(p-1)/2 = 1
         BigInteger p=new BigInteger("2");
         PrimeBase.add(p); // Make 2 a Member
         // The loop ends with maxB primes after -1, so PrimeBase.size() is maxB + 1. Each
         // candidate is tested for dividing n before the next is taken, and an accepted odd prime
         // cannot divide n, so every prime up to the largest base prime is checked. A hit ends the
         // run with p and n/p.
         while (PrimeBase.size()<= maxB)
         {
            if (num.mod(p).equals(BigInteger.ZERO)){
               // Trivial Factor is found!
               Factors.add(p);
               Factors.add(num.divide(p));
               done=true;
               return Factors;
            }
            p=p.nextProbablePrime();
            // Calculate n^((p-1)/2)
            if (num.modPow(p.subtract(BigInteger.ONE).divide(new BigInteger("2")),p).equals(BigInteger.ONE)){
               // Euler's criterion accepts p only when n^((p-1)/2) ≡ 1 mod p, that is, when n is a
               // nonzero square modulo p; for n = 91, 3 and 5 pass because 91 ≡ 1 modulo both.
               PrimeBase.add(p);
            }
         }

         // Initialize a ModMatrix
         numPrimeBase=PrimeBase.size() - 1;
         // numPrimeBase counts primes only, without -1, and is also the number of rows of
         // prime_sols and of primes sieved. In the matrix, column 0 holds x = SqrtIN + offset,
         // column 1 the exponent of -1, and column j+1 the exponent of PrimeBase[j].
         ModMatrix NumAndExponents=new ModMatrix(1,PrimeBase.size()+1,num);
         BigInteger SqrtIN=BigMath.sqrt(num);

         // Next Step: For each prime p of the base precompute the two offsets x
         // for which (SqrtIN + x)^2 = N modulo p
         int[][] prime_sols=new int[PrimeBase.size()-1][3];

         // Index 0 belongs to the prime 2
         prime_sols[0][0] = 2;
         // Row i of prime_sols describes PrimeBase[i+1]: the prime, then two offsets in [0, p). n
         // is odd here, since 2 would already have split it, so SqrtIN + x must be odd: x = 1 -
         // (SqrtIN mod 2). It is given twice, so positions hit by 2 gain its log twice.
         int SqrtINMod2=SqrtIN.mod(new BigInteger("2")).intValue();
         prime_sols[0][1] = 1-SqrtINMod2;
         prime_sols[0][2] = 1-SqrtINMod2;

         // i = j - 1 skips the -1 at index 0; row 0, the prime 2, is already filled.
         for (int j = 2; j < PrimeBase.size(); j++) {
            int i=j-1;
            p=PrimeBase.get(j);
            prime_sols[i][0] = p.intValue();
            BigInteger four=new BigInteger("4");
            BigInteger two=new BigInteger("2");
            // Branch for p ≡ 1 mod 4, where the simple exponent formula does not give a root.
            if (!p.mod(four).equals(new BigInteger("3"))) {
               // Now: The Case p = 1 mod 4, the square root of N is found by halving the exponent
               BigInteger bb   = new BigInteger("1");
               BigInteger bi   = p.subtract(BigInteger.ONE).divide(two);
               BigInteger bm  = p.subtract(BigInteger.ONE).divide(two);
               BigInteger bj   = BigInteger.ZERO;
               BigInteger neg1p = p.subtract(BigInteger.ONE);
               BigInteger jb    = new BigInteger("1");
               // Tries bb = 2, 3, ... until bb^((p-1)/2) ≡ p - 1, so bb is a non-square modulo p.
               while ((!jb.equals(neg1p)) &&(bb.compareTo(p) < 0)) {
                  bb = bb.add(BigInteger.ONE);
                  jb=bb.modPow(p.subtract(BigInteger.ONE).divide(two),p);
               }
               // bb is a quadratic non-residue: bb^((p-1)/2) mod p = p-1
               while (bi.mod(two).equals(BigInteger.ZERO)) {
                  // multiply bi by 1/2
                  bi = bi.divide(two);
                  // Starting from bi = (p-1)/2 and bj = 0, where n^bi ≡ 1, each halving keeps n^bi
                  // · bb^bj ≡ 1. Whenever the product has become -1, adding (p-1)/2 to bj
                  // multiplies it by bb^((p-1)/2) ≡ -1.
                  bj = bj.divide(two);
                  BigInteger ni  = num.modPow(bi,p);
                  BigInteger bbj = bb.modPow(bj,p);
                  // ni*bbj mod p ?= p-1?
                  if (ni.multiply(bbj).mod(p).equals(neg1p)) bj = bj.add(bm);
               }
               // Once bi is odd, n^((bi+1)/2) · bb^(bj/2) squares to n · n^bi · bb^bj ≡ n. Example
               // p = 13, n ≡ 12: bb = 2, bi = 3, and 12^3 ≡ -1 so bj = 6; the root is 12^2 · 2^3 ≡
               // 1 · 8 = 8, and 64 ≡ 12.
               BigInteger fni  = num.modPow(bi.add(BigInteger.ONE).divide(two),p);
               BigInteger fbbj = bb.modPow(bj.divide(two),p);
               BigInteger rn = fni.multiply(fbbj).mod(p);

               // Both offsets are (±root - SqrtIN) mod p, so (SqrtIN + x)^2 ≡ n mod p;
               // BigInteger.mod keeps them in [0, p).
               BigInteger nrn=rn.negate().mod(p);
               BigInteger x=rn.subtract(SqrtIN).mod(p);
               BigInteger nx=nrn.subtract(SqrtIN).mod(p);
               prime_sols[i][1] = x.intValue();
               prime_sols[i][2] = nx.intValue();
            } else {
               // Now: The Case p = 3 mod 4, the square roots of N are +-N^((p+1)/4)
               BigInteger rn = num.modPow(p.add(BigInteger.ONE).divide(four),p);
               // The root rn = n^((p+1)/4) squares to n · n^((p-1)/2) ≡ n. For example, p = 7 and
               // n ≡ 2 give 2^2 = 4, and 16 ≡ 2.
               BigInteger nrn=rn.negate().mod(p);
               BigInteger x=rn.subtract(SqrtIN).mod(p);
               BigInteger nx=nrn.subtract(SqrtIN).mod(p);
               prime_sols[i][1] = x.intValue();
               prime_sols[i][2] = nx.intValue();
            }
         }

         // Log form of primes
         double[] prime_logs=new double[PrimeBase.size()-1];
         // log2 of each prime, the amount a block position gains per hit.
         for (int i=0;i<(PrimeBase.size()-1);i++)
         {
            prime_logs[i]=Math.log(prime_sols[i][0])/Math.log(2.0);
         }

         // Working Array of floating points:
         double[] sieveArr = new double[ArraySize];
         // lb and ub bound the current block of offsets x, and boundScale tracks how far out the
         // blocks have moved.
         long lb = 0;
         long ub = ArraySize-1;
         long boundScale = 1;

         while (!done && !isCancelled()){
            // Grows by the block length, so it counts offsets covered, not values trial-divided.
            numNumbers+=ArraySize;
            String statstr="";
            statstr="Trial Numbers: "+numNumbers+"   Small Prime Fac.: "+numSmallFacts+"   Dep. Rel.: "+numDepRel;
            publish(statstr);
            // bM ends as the largest |x| in the block, since both branches replace the initial
            // value. testval = log2(n)/2 + log2(bM) estimates log2 of |(SqrtIN + x)^2 - n| ≈
            // 2·|x|·sqrt(n) from the integer parts given by BigMath.log2. If those parts are 60
            // and 9, testval is 39 and at 75 % the threshold is 29.25.
            BigInteger bM = new BigInteger(ArraySize+"");
            if (Math.abs(lb) > Math.abs(ub)) {
                  bM = new BigInteger(Math.abs(lb) + "");
            } else {
                  bM = new BigInteger(Math.abs(ub) + "");
            }
            double testval = BigMath.log2(num).intValue() / 2.0 + BigMath.log2(bM).intValue();
            for (int i = 0; i < ArraySize; i++) {
                  sieveArr[i] = 0.0;
            }
            for (int i = 0; i < numPrimeBase; i++) {
                  long pr = prime_sols[i][0];
                  long r1 = prime_sols[i][1];
                  long r2 = prime_sols[i][2];
                  long k = 0;
                  double tempk=0.0;
                  // k starts at (lb - r)/p - 1 truncated toward zero, which puts k·p + r at or
                  // below lb; the range check skips hits before lb. For p = 7, r = 3, lb = -1000,
                  // k is -144: -1005 is skipped and the first hit is -998 at pos 2.
                  tempk=(double)(lb - r1) / pr - 1.0;
                  k=(long)tempk;
                  while ((k * pr + r1) <= ub) {
                        if (k * pr + r1 >= lb && k * pr + r1 <= ub){
                           int pos = (int)(k * pr + r1 - lb);
                           sieveArr[pos] += prime_logs[i];
                        }
                        k += 1;
                  }
                  tempk=(double)(lb - r2) / pr - 1.0;
                  k=(long)tempk;
                  while ((k * pr + r2) <= ub) {
                        if (k * pr + r2 >= lb && k * pr + r2 <= ub) {
                           int pos = (int)(k * pr + r2 - lb);
                           sieveArr[pos] += prime_logs[i];
                        }
                        k += 1;
                  }
            }
            for(int pos=0;pos<ArraySize;pos++){
               // Only positions whose summed logs exceed factortestratio · testval are
               // trial-divided.
               if ((sieveArr[pos] > factortestratio*testval)&&(!done)) {
                     long posnum=lb+pos;
                     BigInteger addNum=new BigInteger(posnum+"");
                     BigInteger testnum=SqrtIN.add(addNum);
                     BigInteger testnumsave=testnum;
                     // Unlike the other worker, the value x^2 - n is not reduced mod n, so it is
                     // negative for x below SqrtIN; column 0 stores x itself.
                     testnum=testnum.multiply(testnum).subtract(num);
                     int exponents[]=new int[PrimeBase.size()];
                     for (int k=0;k<PrimeBase.size();k++){
                        exponents[k]=0;
                     }
                     int i=1;
                     // A negative value records exponent 1 for -1 and is made positive, so trial
                     // division starts at index 1.
                     if (testnum.compareTo(BigInteger.ZERO)<0){
                        exponents[0]++;
                        testnum=testnum.negate();
                     }
                     while ((!testnum.equals(BigInteger.ONE)) && (i<PrimeBase.size())) {
                        if (testnum.mod(PrimeBase.get(i)).equals(BigInteger.ZERO)){
                              testnum=testnum.divide(PrimeBase.get(i));
                              exponents[i]++;
                        }
                        else i++;
                     }
                     // The first relation fills the initial row 0 and later ones append a row, so
                     // the rows are exactly the relations collected since the last trimming.
                     if (testnum.equals(BigInteger.ONE)) {
                        // Found a complete small prime factorization
                        numSmallFacts++;
                        if (numSmallFacts>1)
                           NumAndExponents.resize(NumAndExponents.getRows()+1,NumAndExponents.getCols());
                        NumAndExponents.set(NumAndExponents.getRows()-1,0,testnumsave);
                        for (int k=1;k<NumAndExponents.getCols();k++)
                           NumAndExponents.set(NumAndExponents.getRows()-1,k,exponents[k-1]);
                     }
               }
            }
            // With more relations than base entries, M has more columns than rows, so at least one
            // column is not leading and a dependency exists.
            if (PrimeBase.size() < NumAndExponents.getRows()){
               // Now Each Column is a Number and Each Row refers to a Prime
               Z2MatrixInt M=new Z2MatrixInt(PrimeBase.size(),NumAndExponents.getRows());
               int[] exponents=new int[PrimeBase.size()];
               // Row j of M stands for base entry j, with -1 first, and column k for relation k.
               for (int j=0;j<M.getRows();j++)
                  for (int k=0;k<M.getCols();k++)
                     M.set(j,k,NumAndExponents.get(k,j+1).intValue());
               M=M.reduce();
               for (int i=0;i<M.getCols();i++){
                  // Each non-leading column i yields one dependency; once a factor is found, the
                  // remaining columns are skipped.
                  if (M.isLeadingVariableColumn(i)||done)
                      continue; // Only non-leading columns give a dependency relation
                  // Found a non-redundant congruence
                  numDepRel++;
                  BigInteger lhs=new BigInteger("1");
                  BigInteger rhs=new BigInteger("1");
                  for (int j=0;j<PrimeBase.size();j++)
                     exponents[j]=0;
                  for (int k=0;k<M.getRows();k++){
                     // Rows of the reduced matrix with a 1 in free column i select the relation in
                     // that row's pivot column. Relation i itself is added just after the loop.
                     if (M.get(k,i)==1){
                        // The first 1 in row k is its leading entry, which marks the relation
                        // whose column leads that row.
                        int piv=0;
                        while (M.get(k,piv)!=1) piv++;
                        lhs=lhs.multiply(NumAndExponents.get(piv,0)).mod(num);
                        for (int j=0;j<PrimeBase.size();j++)
                           exponents[j]+=NumAndExponents.get(piv,j+1).intValue();
                     }
                  }
                  lhs=lhs.multiply(NumAndExponents.get(i,0)).mod(num);
                  for (int j=0;j<PrimeBase.size();j++)
                     exponents[j]+=NumAndExponents.get(i,j+1).intValue();
                  for (int j=0;j<PrimeBase.size();j++)
                     exponents[j]/=2;
                  // Starts at 1 so that -1 stays out of the product, and its halved exponent sets
                  // the sign instead. For example, two negative values sum to 2, halved to 1, so
                  // rhs is negated.
                  for (int j=1;j<PrimeBase.size();j++)
                     rhs = rhs.multiply(PrimeBase.get(j).pow(exponents[j])).mod(num);
               
                  if (exponents[0] % 2 == 1) 
                      rhs = rhs.negate();
               
                  // Finally, lhs = rhs, modulo num. However, gcd(lhs-rhs,num) may be 1. If not -
                  // a result has been obtained:
                  BigInteger G=num.gcd(lhs.subtract(rhs));
                  if ((!G.equals(BigInteger.ONE))&&(!G.equals(num))){
               		 done=true;
               		 Factors.add(G);
               		 Factors.add(num.divide(G));
               	  }
               }
               // Keeps only the relations whose columns were leading, dropping every dependent
               // one. The new matrix therefore has at most PrimeBase.size() rows, and the next
               // factored value is appended after them.
               if (!done){
                  // Update the main matrix
                  int indcount=0;
                  for (int i=0;i<M.getCols();i++) {
                     if (M.isLeadingVariableColumn(i)) {
                        indcount++;
                     }
                  }
                  ModMatrix newNumAndExponents=new ModMatrix(indcount,PrimeBase.size()+1,num);
                  int newrow=0;
                  for (int i=0;i<M.getCols();i++) {
                     if (M.isLeadingVariableColumn(i)) {
                        for (int c=0;c<newNumAndExponents.getCols();c++){
                           newNumAndExponents.set(newrow,c,NumAndExponents.get(i,c));
                        }
                        newrow++;
                     }
                  }
                  NumAndExponents=newNumAndExponents;
               }
            }
            // Blocks alternate between the two sides of SqrtIN. With M = 1000 the sequence is
            // [0,999], [-1000,-1], [1000,1999], [-2000,-1001], and so on.
            if (lb<0) {
               boundScale+=1;
               lb = (boundScale-1) * ArraySize;
               ub = lb + ArraySize-1;
            } else {
               lb = - boundScale*ArraySize;
               ub = lb + ArraySize-1;
            }

         }
         if (isCancelled()) {
            return null;
         }
         return Factors;
      }

      /**
       * Same status reporting as the other worker: newest string on the left, whole elapsed
       * seconds on the right.
       */
      @Override
      protected void process(List<String> chunks) {
         if (isCancelled()) {
            return;
         }
         if (chunks.size() == 0){
            return;
         }
         String info = chunks.get(chunks.size() - 1);
         if (info != null){
            status.setLeft(info);
         }
         long nowTime = System.currentTimeMillis();
         String statstr = (int)((nowTime - startTime) / 1000.0) + " s";
         status.setRight(statstr);
      }

      /**
       * Builds the same report as the other worker's done but clears computeThreadRNpX.
       */
      @SuppressWarnings("unchecked")
    @Override
      protected void done() {
         endTime = System.currentTimeMillis();
         String outstr="";
         try {
            ArrayList<BigInteger> Factors = get();
            if (Factors.size()>0){
               String multstr="";
               for (int i=0;i<Factors.size();i++){
               multstr+=Factors.get(i).toString();
               if (i<(Factors.size()-1)) multstr+=" * ";
               }
               multstr+="\n\n";
               ArrayList<BigInteger> SingleFactors=new ArrayList<BigInteger>();
               ArrayList<BigInteger> Mult=new ArrayList<BigInteger>();
               for (int i=0;i<Factors.size();i++) {
                  BigInteger fact=Factors.get(i);
                  if (SingleFactors.size()!=0)
                  {
                     int pos=-1;
                     for (int j=0;j<SingleFactors.size();j++){
                        if (fact.equals(SingleFactors.get(j))) pos=j;
                     }
                     if (pos>-1){
                        BigInteger mlt=Mult.get(pos);
                        mlt=mlt.add(BigInteger.ONE);
                        Mult.set(pos,mlt);
                     } else {
                        SingleFactors.add(fact);
                        Mult.add(BigInteger.ONE);
                     }
                  }
                  else {
                     SingleFactors.add(fact);
                     Mult.add(BigInteger.ONE);
                  }
               }
               String maxlist="[";
               for (int i=0;i<SingleFactors.size();i++){
                  BigInteger fact=SingleFactors.get(i);
                  BigInteger mlt=Mult.get(i);
                  maxlist+="["+SingleFactors.get(i).toString()+","+mlt.toString()+"]";
                  if (i<(SingleFactors.size()-1)) maxlist+=", ";
               }
               maxlist+="] \n\n";
               String mathlist="{";
               for (int i=0;i<SingleFactors.size();i++){
                  BigInteger fact=SingleFactors.get(i);
                  BigInteger mlt=Mult.get(i);
                  mathlist+="{"+SingleFactors.get(i).toString()+","+mlt.toString()+"}";
                  if (i<(SingleFactors.size()-1)) mathlist+=", ";
               }
               mathlist+="} \n\n";
               if (Factors.size()>1){
               	   outstr+="Number of Primes in Base = "+numPrimeBase+"\n";
                   outstr+="Number of Trial Numbers = "+numNumbers+"\n";
                   outstr+="Number of Small Prime Factorizations = "+numSmallFacts+"\n";
                   outstr+="Number of Dependency Relations = "+numDepRel+"\n";
                   outstr+="\n";
               }
               outstr+=multstr;
               outstr+=maxlist;
               outstr+=mathlist;
            }
            else outstr+="Method Failed \n\n";
            outstr+="Time: " +((endTime - startTime) / 1000.0) +" sec.\n";
            op.setText(outstr);
         } catch (CancellationException ce) {
         	outstr="Calculation Aborted by the User\n";
         	outstr+="Number of Primes in Base = "+numPrimeBase+"\n";
            outstr+="Number of Trial Numbers = "+numNumbers+"\n";
            outstr+="Number of Small Prime Factorizations = "+numSmallFacts+"\n";
            outstr+="Number of Dependency Relations = "+numDepRel+"\n";
            outstr+="Time: " +((endTime - startTime) / 1000.0) +" sec.\n";
            op.setText(outstr);
         } catch (Exception e) {
            outstr="Calculation Error\n";
            outstr+="Number of Primes in Base = "+numPrimeBase+"\n";
            outstr+="Number of Trial Numbers = "+numNumbers+"\n";
            outstr+="Number of Small Prime Factorizations = "+numSmallFacts+"\n";
            outstr+="Number of Dependency Relations = "+numDepRel+"\n";
            outstr+="Time: " +((endTime - startTime) / 1000.0) +" sec.\n";
            op.setText(outstr);
         }
         enableWindow();
         updateControls();
         computeThreadRNpX = null;
         factor.setText("Factor");
         status.clear();
      }
   }

   public ClassLoader cl = this.getClass().getClassLoader();

   private JPanel InputPanel;
   private JTextField InputNumber;
   private JLabel NLabel, BLabel, BLabelRNpX, ALabel, SizeLabelRNpX, SeiveTestLabelRNpX;
   private CryptOutputPanel OutputPanel;
   /**
    * onFactor assigns only one of these two per run; onAbort cancels whichever is non-null, and
    * each done clears its own.
    */
   private FactorQuadraticSieve computeThread = null;
   private FactorQuadraticSieveRNpX computeThreadRNpX = null;
   private JButton factor;
   private JPanel OptionsPanel;
   /**
    * startTime is set in onFactor before the worker starts and read by process and done; endTime
    * is set in done.
    */
   private long startTime, endTime;
   private JSpinner maxB, maxBRNpX, maxA, ArraySizeRNpX, SieveTestRNpX;
   private StatusBar status;
   private JRadioButton UseRNpX,UseRINpX;

   /**
    * Constructor using the parent Cryptotools
    * @param p parent CrypTool object.
    */

   public QuadraticSieve(CryptTools p) {
      // parent is inherited and must be set before WindowSetup, which reads parent.InputOuputFont.
      parent = p;
      WindowSetup();
   }

   /**
    * Creates the Quadratic Sieve window
    */

   public void WindowSetup() {
      // Builds the frame: an input row with the n field and the Factor/Abort button, an options
      // panel with a radio button and parameter row per mode, the output panel in the center and
      // the status bar at the bottom.
      QuickHelpPage = "QuadraticSieveFactoringQH.html";
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      setResizable(true);
      setClosable(true);
      setMaximizable(true);
      setIconifiable(true);
      addInternalFrameListener(this);
      // Remove the icon from this internal frame:
      setFrameIcon(null);
      setTitle("Quadratic Sieve Factoring");

      OutputPanel = new CryptOutputPanel();
      InputPanel=new JPanel();
      InputNumber=new JTextField();
      InputNumber.setFont(parent.InputOuputFont);
      InputPanel.setBorder(BorderFactory.createTitledBorder(" Input "));
      OutputPanel.setTextFont(parent.InputOuputFont);
	
      factor=new JButton("Factor");
      // The button label carries the state: "Factor" starts a run and switches the label to
      // "Abort", while "Abort" cancels the run.
      factor.addActionListener(new java.awt.event.ActionListener() {
               public void actionPerformed(ActionEvent evt) {
            	if(factor.getText().equalsIgnoreCase("Factor")){
            		factor.setText("Abort");
                  onFactor();
               }
                  else {
                 	  factor.setText("Factor");
                     onAbort();
                  }
               }
         });
      NLabel=new JLabel(" n = ");
      InputPanel.setLayout(new BoxLayout(InputPanel,BoxLayout.X_AXIS));
      InputPanel.add(NLabel);
      InputPanel.add(InputNumber);
      InputPanel.add(factor);
      InputPanel.add(Box.createHorizontalGlue());

      // Create Option Panel
      UseRNpX = new JRadioButton("Use [sqrt(N)] + j Trial Number Generation, -kM < j < kM, k > 0");
      UseRINpX = new JRadioButton("Use [sqrt(iN)] + j Trial Number Generation, 0 < j <= Max. Adder, i > 0");

      UseRNpX.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            updateControls();
         }
      });

      UseRINpX.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            updateControls();
         }
      });

      // The group makes the two modes exclusive, with the RNpX mode selected by default; RNpX
      // starts FactorQuadraticSieveRNpX and RINpX starts FactorQuadraticSieve.
      ButtonGroup typeselection = new ButtonGroup();
      typeselection.add(UseRINpX);
      typeselection.add(UseRNpX);
      UseRNpX.setSelected(true);

      // Each spinner gets the same preferred, minimum and maximum width so the horizontal
      // BoxLayout does not stretch it; a model minimum of 2 keeps at least two primes in the base.
      maxB = new JSpinner(new SpinnerNumberModel(100, 2, Integer.MAX_VALUE, 1));
      java.awt.Dimension tempdim = maxB.getPreferredSize();
      maxB.setPreferredSize(new java.awt.Dimension(100, tempdim.height));
      maxB.setMinimumSize(new java.awt.Dimension(100, tempdim.height));
      maxB.setMaximumSize(new java.awt.Dimension(100, tempdim.height));
      BLabel = new JLabel("          Prime Base Size = ");

      maxBRNpX = new JSpinner(new SpinnerNumberModel(100, 2, Integer.MAX_VALUE, 1));
      tempdim = maxBRNpX.getPreferredSize();
      maxBRNpX.setPreferredSize(new java.awt.Dimension(100, tempdim.height));
      maxBRNpX.setMinimumSize(new java.awt.Dimension(100, tempdim.height));
      maxBRNpX.setMaximumSize(new java.awt.Dimension(100, tempdim.height));
      BLabelRNpX = new JLabel("          Prime Base Size = ");

      // Block length M from 100 upward; the models hold Integers, as the casts in onFactor
      // require.
      ArraySizeRNpX = new JSpinner(new SpinnerNumberModel(1000, 100, 1000000000, 1));
      tempdim = ArraySizeRNpX.getPreferredSize();
      ArraySizeRNpX.setPreferredSize(new java.awt.Dimension(100, tempdim.height));
      ArraySizeRNpX.setMinimumSize(new java.awt.Dimension(100, tempdim.height));
      ArraySizeRNpX.setMaximumSize(new java.awt.Dimension(100, tempdim.height));
      SizeLabelRNpX = new JLabel("    M = ");

      // A percentage from 0 to 100, divided by 100 in onFactor; at 0 every position with any hit
      // is trial-divided.
      SieveTestRNpX = new JSpinner(new SpinnerNumberModel(75, 0, 100, 1));
      tempdim = SieveTestRNpX.getPreferredSize();
      SieveTestRNpX.setPreferredSize(new java.awt.Dimension(50, tempdim.height));
      SieveTestRNpX.setMinimumSize(new java.awt.Dimension(50, tempdim.height));
      SieveTestRNpX.setMaximumSize(new java.awt.Dimension(50, tempdim.height));
      SeiveTestLabelRNpX = new JLabel("    Sieve Test % = ");

      JPanel ParametersPanelRNpX=new JPanel();
      ParametersPanelRNpX.setLayout(new BoxLayout(ParametersPanelRNpX,BoxLayout.X_AXIS));
      ParametersPanelRNpX.add(BLabelRNpX);
      ParametersPanelRNpX.add(maxBRNpX);
      ParametersPanelRNpX.add(SizeLabelRNpX);
      ParametersPanelRNpX.add(ArraySizeRNpX);
      ParametersPanelRNpX.add(SeiveTestLabelRNpX);
      ParametersPanelRNpX.add(SieveTestRNpX);
      ParametersPanelRNpX.add(Box.createHorizontalGlue());


      JPanel ParametersPanel = new JPanel();
      ParametersPanel.setLayout(new BoxLayout(ParametersPanel,BoxLayout.X_AXIS));
      ParametersPanel.add(BLabel);
      ParametersPanel.add(maxB);

      maxA= new JSpinner(new SpinnerNumberModel(1000, 2, Integer.MAX_VALUE, 1));
      tempdim = maxA.getPreferredSize();
      maxA.setPreferredSize(new java.awt.Dimension(100, tempdim.height));
      maxA.setMinimumSize(new java.awt.Dimension(100, tempdim.height));
      maxA.setMaximumSize(new java.awt.Dimension(100, tempdim.height));
      ALabel = new JLabel("    Maximum Adder = ");

      ParametersPanel.add(ALabel);
      ParametersPanel.add(maxA);
      ParametersPanel.add(Box.createHorizontalGlue());

      JPanel UseRINpXPanel = new JPanel();
      UseRINpXPanel.setLayout(new BoxLayout(UseRINpXPanel,BoxLayout.X_AXIS));
      UseRINpXPanel.add(UseRINpX);
      UseRINpXPanel.add(Box.createHorizontalGlue());

      JPanel UseRNpXPanel = new JPanel();
      UseRNpXPanel.setLayout(new BoxLayout(UseRNpXPanel,BoxLayout.X_AXIS));
      UseRNpXPanel.add(UseRNpX);
      UseRNpXPanel.add(Box.createHorizontalGlue());

      OptionsPanel = new JPanel();
      OptionsPanel.setBorder(BorderFactory.createTitledBorder(" Options "));
      OptionsPanel.setLayout(new BoxLayout(OptionsPanel,BoxLayout.Y_AXIS));
      OptionsPanel.add(UseRNpXPanel);
      OptionsPanel.add(ParametersPanelRNpX);
      OptionsPanel.add(UseRINpXPanel);
      OptionsPanel.add(ParametersPanel);

      JPanel ExtractOptionsPanel=new JPanel();
      ExtractOptionsPanel.setLayout(new BoxLayout(ExtractOptionsPanel,BoxLayout.Y_AXIS));
      ExtractOptionsPanel.add(InputPanel);
      ExtractOptionsPanel.add(OptionsPanel);

      status = new StatusBar();
      this.getContentPane().setLayout(new BorderLayout());
      this.getContentPane().add(ExtractOptionsPanel, BorderLayout.NORTH);
      this.getContentPane().add(OutputPanel, BorderLayout.CENTER);
      this.getContentPane().add(status, BorderLayout.SOUTH);
      
      // A headless toolkit throws HeadlessException here, leaving clipboard null.
      try {
          clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      } catch (java.awt.HeadlessException hex) {
          clipboard = null;
      }

      // Applies the default mode so the inactive mode's parameters start disabled.
      updateControls();
   }

   /**
    * Passes major exceptions on to the parent
    * @param e : Thrown Exception e
    */

   @Override
   public void processMajorException(Throwable e) {
      parent.processMajorException(e);
   }

   /**
    * Aborts the Quadratic Sieve, when the user presses the abort button
    */

   public void onAbort() {
      // cancel(true) also interrupts the worker thread, but the loops check isCancelled only
      // between trials or blocks, so the current block is finished first; done then reports the
      // abort.
      if (computeThread != null) {
         computeThread.cancel(true);
      }
      if (computeThreadRNpX != null) {
         computeThreadRNpX.cancel(true);
      }
      factor.setText("Factor");
      status.clear();
   }

   @Override
   public void internalFrameClosed(InternalFrameEvent e) {
      // Closing the frame cancels any running worker so it does not keep computing.
      super.internalFrameClosed(e);
      onAbort();
   }

   /**
    * Starts the Quadratic Sieve, when the user presses the factor button
    * A worker thread is started resp. This method is executed in the event dispatch thread.
    */

   public void onFactor() {
      // A non-numeric field makes the BigInteger constructor throw, which is caught below; the
      // inputs then stay enabled and the label returns to "Factor".
      try {
         BigInteger n = new BigInteger(InputNumber.getText().trim());
         int B = (Integer)maxB.getValue();
         int A = (Integer)maxA.getValue();
         int BRNpX = (Integer)maxBRNpX.getValue();
         int ArrayRNpX = (Integer)ArraySizeRNpX.getValue();
         int SieveValRNpX = (Integer)SieveTestRNpX.getValue();
         double sieveratio = SieveValRNpX/100.0;

         // startTime is set before execute so that process and done always measure from this run.
         startTime = System.currentTimeMillis();
         if (UseRNpX.isSelected()) {
            computeThreadRNpX = new FactorQuadraticSieveRNpX(n, BRNpX, ArrayRNpX, sieveratio, OutputPanel);
            computeThreadRNpX.execute();
         } else {
            computeThread = new FactorQuadraticSieve(n, B, A, OutputPanel);
            computeThread.execute();
         }
         // Both steps run on the event dispatch thread before done can run there, so "Working..."
         // never overwrites the worker's report.
         disableWindow();
         OutputPanel.setText("Working...");
      }
      catch (Exception e) {
         OutputPanel.setText("Calculation Error");
         factor.setText("Factor");
      }
   }

   /**
    * Updates the interface options, when one of the radio modes is selected.
    */
   private void updateControls() {
      // Enables each mode's spinners and labels only while its radio button is selected.
      maxBRNpX.setEnabled(UseRNpX.isSelected());
      BLabelRNpX.setEnabled(UseRNpX.isSelected());
      SizeLabelRNpX.setEnabled(UseRNpX.isSelected());
      ArraySizeRNpX.setEnabled(UseRNpX.isSelected());
      SieveTestRNpX.setEnabled(UseRNpX.isSelected());
      SeiveTestLabelRNpX.setEnabled(UseRNpX.isSelected());
      BLabel.setEnabled(UseRINpX.isSelected());
      maxB.setEnabled(UseRINpX.isSelected());
      ALabel.setEnabled(UseRINpX.isSelected());
      maxA.setEnabled(UseRINpX.isSelected());
   }

   /**
    * Sets every component to the specified status.
    */

   public void windowEnabled(boolean b) {
      // The factor button is not touched here, so it stays usable as Abort while a run has the
      // window disabled.
      InputPanel.setEnabled(b);
      NLabel.setEnabled(b);
      BLabel.setEnabled(b);
      maxB.setEnabled(b);
      ALabel.setEnabled(b);
      maxA.setEnabled(b);
      SizeLabelRNpX.setEnabled(b);
      ArraySizeRNpX.setEnabled(b);
      SieveTestRNpX.setEnabled(b);
      SeiveTestLabelRNpX.setEnabled(b);
      InputNumber.setEnabled(b);
      OutputPanel.panelEnabled(b);
      OptionsPanel.setEnabled(b);
      maxBRNpX.setEnabled(b);
      UseRNpX.setEnabled(b);
      UseRINpX.setEnabled(b);
      BLabelRNpX.setEnabled(b);

   }

   /**
    * Enables every component for input
    */

   public void enableWindow(){
      windowEnabled(true);
   }

   /**
    * Disables every component except the abort
    * button in the interface. Used while a factorization is running.
    */

   public void disableWindow(){
      windowEnabled(false);
   }
}
