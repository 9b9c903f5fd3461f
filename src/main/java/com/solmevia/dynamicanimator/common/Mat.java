/*
 * Represents a 2x2 matrix as two column vectors and provides the matrix-vector product and the
 * in-place inverse used by the spring solver.
 */
package com.solmevia.dynamicanimator.common;

public class Mat {
  
    /** 矩阵的列向量: ex = [x, y]. */
    public final Vec mEx = new Vec();
    /** 矩阵的列向量: ey = [x, y]. */
    public final Vec mEy = new Vec();

    /** 矩阵乘向量. */
    public static final void mulToOutUnsafe(Mat matrix, Vec vec, Vec out) {
        out.mX = matrix.mEx.mX * vec.mX + matrix.mEy.mX * vec.mY;
        out.mY = matrix.mEx.mY * vec.mX + matrix.mEy.mY * vec.mY;
    }

    /** 求矩阵的逆. */
    public final Mat invertLocal() {
        float a = mEx.mX, b = mEy.mX, c = mEx.mY, d = mEy.mY;
        // Inverts using the adjugate over the determinant; when the determinant is zero, det stays
        // 0 and every entry becomes zero.
        float det = a * d - b * c;
        if (det != 0) {
            det = 1 / det;
        }
        mEx.mX = det * d;
        mEy.mX = -det * b;
        mEx.mY = -det * c;
        mEy.mY = det * a;
        return this;
    }

}
