package com.mitetro.game.world.worldObject.machine;

import c.a.a.q.j.b_2;
import c.a.a.q.k.c_2;

/**
 * Animation states for Machine. Every check waits until the current animation has finished.
 */
public enum MachineState implements b_2<Machine> {

	STATIC() {
		@Override
		public void enter(Machine machine) {
			machine.setMachineAnimation(Machine.ANI_STATIC);
		}
		@Override
		public void update(Machine machine) {
			if (machine.isAnimationFinished()) {
				if (machine.getMachineData().hasProduction()) {
					machine.getAIFSM().a(MachineState.WORKING);
				}
			}
		}
		@Override
		public boolean onMessage(Machine machine, c_2 telegram) {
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
			if (machine.isAnimationFinished()) {
				// Goes on only when productions are queued; with an empty queue no other state is
				// requested here.
				if (machine.getMachineData().hasProduction()) {
					machine.getAIFSM().a(MachineState.WORKING);
				}
			}
		}
		@Override
		public boolean onMessage(Machine machine, c_2 telegram) {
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
			// With productions queued it goes to WORKING, otherwise to STATIC.
			if (machine.isAnimationFinished()) {
				if (machine.getMachineData().hasProduction()) {
					machine.getAIFSM().a(MachineState.WORKING);
				} else {
					machine.getAIFSM().a(MachineState.STATIC);
				}
			}
		}
		@Override
		public boolean onMessage(Machine machine, c_2 telegram) {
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
			// With productions still queued WORKING is requested again; an empty queue returns to
			// STATIC.
			if (machine.isAnimationFinished()) {
				if (machine.getMachineData().hasProduction()) {
					machine.getAIFSM().a(MachineState.WORKING);
				} else {
					machine.getAIFSM().a(MachineState.STATIC);
				}
			}
		}
		@Override
		public boolean onMessage(Machine machine, c_2 telegram) {
			return false;
		}
	};

	@Override
	public void enter(Machine machine) {}

	@Override
	public void exit(Machine machine) {}

	@Override
	public boolean onMessage(Machine machine, c_2 telegram) {
		return false;
	}

	@Override
	public void update(Machine machine) {}
}
