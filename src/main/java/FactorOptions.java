// This is a simple abstraction for the factoring methods

public class FactorOptions {
     /**
      * Plain settings holder; every int field starts at 0 until the caller sets it.
      */
     public int BruteForceBound;
     public int BrentMethodMaxIter;
     public int WilliamsMethodMaxBase;
     public int WilliamsMethodBailout;
     public int PollardP1MethodBailout;
     public int EllipticCurveNumCurves;
     public int EllipticCurveBailout;
     public int QSMaxK;
     public int QSArraySize;
     public int QSPrimeBaseSize;
     public int QSTestPer;
}
