package com.garnonia.pafa.crypto;

/**
 * RC4 stream cipher state. The same call both encrypts and decrypts, and the state advances with
 * every call, so one instance continues a single keystream.
 */
public class RC4 {
    /**
     * 构造函数，做一些初始化
     *
     * @param key:密钥
     */
    public RC4(byte[] key) {
        this.init(key);
    }

    int[] m_S = new int[256];
    int[] m_T = new int[256];

    protected void swap(int[] iArray, int iA, int iB) {
        int iT = iArray[iA];
        iArray[iA] = iArray[iB];
        iArray[iB] = iT;
    }

    /**
     * 开始执行RC4核心算法
     *
     * @param btPlain:明/密文
     * @return:密/明文
     */
    public byte[] excute(byte[] btPlain) {
        int i = 0;
        int j = 0;
        int t = 0;
        int k = 0;
        byte[] btEncrypted = new byte[btPlain.length];

        int iPlain = 0, iPlainLength = btPlain.length;

        for (iPlain = 0; iPlain < iPlainLength; iPlain++) {
            // i and j persist only within this call. Because they restart at 0 on each call while
            // m_S keeps its permuted state, a split message does not produce the same output as
            // one call over the whole message.
            i = ((i + 1) % 256);
            j = ((j + m_S[i]) % 256);
            this.swap(m_S, i, j);
            t = ((m_S[i] + m_S[j]) % 256);
            k = m_S[t];
            btEncrypted[iPlain] = (byte) (((byte) k) ^ btPlain[iPlain]);
        }

        return btEncrypted;
    }

    /**
     * 初始化s-box
     *
     * @param k:密钥
     */
    private void init(byte[] k) {
        int i = 0;
        for (i = 0; i < 256; i++) {
            m_S[i] = i;
            // Key bytes are sign-extended, so a byte such as 0x80 becomes -128. The modulo on line
            // 300 can then yield a negative index.
            m_T[i] = k[i % (k.length)];
        }
        int j = 0;
        for (i = 0; i < 256; i++) {
            j = ((j + m_S[i] + m_T[i]) % 256);
            this.swap(m_S,i,j);
        }
    }


}
