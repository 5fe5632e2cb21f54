/*
 * Drives the machine animation through four states. Entering a state plays its matching animation,
 * and each state's update waits until the animation has finished before choosing the next state.
 * STATIC and PUSH_OPEN move only to WORKING, and only when productions are queued. PUSH_CLOSE and
 * WORKING go to WORKING if the queue is non-empty and to STATIC otherwise. Every onMessage returns
 * false, so no state handles messages.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

public enum MachineState implements State<Machine> {

	STATIC() {
		@Override
		public void enter(Machine machine) {
			machine.setMachineAnimation(Machine.ANI_STATIC);
		}
		@Override
		public void update(Machine machine) {
			// A looping static animation ends this state only if isAnimationFinished reports true
			// for it.
			if (machine.isAnimationFinished()) {
				if (machine.getMachineData().hasProduction()) {
					machine.getAIFSM().changeState(MachineState.WORKING);
				}
			}
		}
		@Override
		public boolean onMessage(Machine machine, Telegram telegram) {
			return false;
		}
	},

	PUSH_OPEN () {
		@Override
		public void enter(Machine machine) {
			machine.setMachineAnimation(Machine.ANI_PUSH_OPEN);
		}
		@Override
		public void update(Machine machine) {
			// After the open animation, an idle machine stays in PUSH_OPEN, because only a
			// non-empty queue leads out of this state.
			if (machine.isAnimationFinished()) {
				if (machine.getMachineData().hasProduction()) {
					machine.getAIFSM().changeState(MachineState.WORKING);
				}
			}
		}
		@Override
		public boolean onMessage(Machine machine, Telegram telegram) {
			return false;
		}
	},

	PUSH_CLOSE() {
		@Override
		public void enter(Machine machine) {
			machine.setMachineAnimation(Machine.ANI_PUSH_CLOSE);
		}
		@Override
		public void update(Machine machine) {
			if (machine.isAnimationFinished()) {
				if (machine.getMachineData().hasProduction()) {
					machine.getAIFSM().changeState(MachineState.WORKING);
				} else {
					machine.getAIFSM().changeState(MachineState.STATIC);
				}
			}
		}
		@Override
		public boolean onMessage(Machine machine, Telegram telegram) {
			return false;
		}
	},

	WORKING() {
		@Override
		public void enter(Machine machine) {
			machine.setMachineAnimation(Machine.ANI_WORK);
		}
		@Override
		public void update(Machine machine) {
			if (machine.isAnimationFinished()) {
				if (machine.getMachineData().hasProduction()) {
					// Changing to the same state calls exit and then enter again, which sets the
					// work animation again for the next cycle.
					machine.getAIFSM().changeState(MachineState.WORKING);
				} else {
					machine.getAIFSM().changeState(MachineState.STATIC);
				}
			}
		}
		@Override
		public boolean onMessage(Machine machine, Telegram telegram) {
			return false;
		}
	};

	/**
	 * Fallback hooks shared by the constants. exit is never overridden, so leaving any state does
	 * nothing.
	 */
	@Override
	public void enter(Machine machine) {}

	@Override
	public void exit(Machine machine) {}

	@Override
	public boolean onMessage(Machine machine, Telegram telegram) {
		return false;
	}

	@Override
	public void update(Machine machine) {}
}
